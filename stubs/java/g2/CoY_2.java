package g2;

/** Stand-in (nothing here calls it) for a play-services-ads internal module by kind. */
public class CoY_2 {
    public CoY_2(int kind) {
    }
}
