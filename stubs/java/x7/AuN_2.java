package x7;

/** Stand-in (nothing here calls it) for a Play services availability listener registry that keeps its handlers. */
public class AuN_2 implements AUZ_2 {
    @Override
    public void aUM(aux_2 handler) {
    }
}
