package t1;

/** Stand-in (nothing here calls it) for a play-services-ads internal module by kind. */
public class nuF_2 {
    public nuF_2(int kind) {
    }
}
