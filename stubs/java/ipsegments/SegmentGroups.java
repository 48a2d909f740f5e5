package ipsegments;

/** Stand-in (nothing here calls it) for the ipaddress library's segment groups. */
public final class SegmentGroups {
    private SegmentGroups() {
    }

    /** Makes an iterator over a group. */
    public interface IteratorFactory {
        java.util.Iterator groupIterator(boolean first, boolean second, Object group);
    }
}
