package x7;

/** Stand-in (nothing here calls it) for a Play services availability handler. */
public interface aux_2 {
}
