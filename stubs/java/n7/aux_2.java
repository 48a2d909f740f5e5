package n7;

/** Stand-in (nothing here calls it) for a gms Tasks completion listener of the in-app review request. */
public interface aux_2 {
    void AuN(coV_2 task);
}
