package pb;

/** Stand-in (nothing here calls it) for a list library's indexed ints. */
public final class aux_2 {
    public interface aux_3 {
        int AUF(int index);
    }
}
