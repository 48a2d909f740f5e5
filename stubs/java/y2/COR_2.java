package y2;

/** Stand-in (nothing here calls it) for a play-services-ads internal module by kind. */
public class COR_2 {
    public COR_2(int kind) {
    }
}
