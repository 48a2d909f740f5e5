package listing;

/** Stand-in (nothing here calls it) for a list library's indexed ints. */
public final class IndexedInts {
    public interface IntReader {
        int AUF(int index);
    }
}
