package listing;

/** Stand-in (nothing here calls it) for a list library's segment creator. */
public final class SegmentCreator {
    public interface Creator {
        listing.Segment aUM(int value, int i, Object extra);
    }
}
