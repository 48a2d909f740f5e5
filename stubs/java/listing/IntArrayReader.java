package listing;

/** Stand-in (nothing here calls it) for a list library's int array reader. */
public final class IntArrayReader {
    public static long PrK(int index, int radix, int[] values) {
        return values[index];
    }
}
