package listing;

/** Stand-in (nothing here calls it) for a list library's segment provider. */
public final class SegmentProvider {
    public interface SegmentFactory {
        Segment Aux(int value, int i);
    }
}
