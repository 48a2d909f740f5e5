package yb;

/** Stand-in (nothing here calls it) for a list library's segment creator. */
public final class AUZ_2 {
    public interface aux_2 {
        pb.cOP_2 aUM(int value, int i, Object extra);
    }
}
