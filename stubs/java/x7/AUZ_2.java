package x7;

/** Stand-in (nothing here calls it) for a Play services availability listener registry. */
public interface AUZ_2 {
    void aUM(aux_2 handler);
}
