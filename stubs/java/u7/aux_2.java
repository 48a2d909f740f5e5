package u7;

/** Stand-in (nothing here calls it) for a Play services availability owner. */
public class aux_2 {
    public final java.util.List<x7.aux_2> AUZ = new java.util.ArrayList<>();
    public x7.AUZ_2 aUx;
}
