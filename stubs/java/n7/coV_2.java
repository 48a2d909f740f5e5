package n7;

/** Stand-in (nothing here calls it) for a gms Tasks task of the in-app review request. */
public interface coV_2 {
    boolean auX();

    Object AUZ();
}
