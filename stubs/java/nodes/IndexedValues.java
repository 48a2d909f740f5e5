package nodes;

/** Stand-in (nothing here calls it) for a list library's indexed values. */
public final class IndexedValues {
    public interface Provider {
        int valueAt(int index);
    }
}
