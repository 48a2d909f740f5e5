package pb;

/** Stand-in (nothing here calls it) for a list library's segment provider. */
public final class NUI_2 {
    public interface AUK_2 {
        cOP_2 Aux(int value, int i);
    }
}
