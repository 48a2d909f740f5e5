package review;

/** Stand-in (nothing here calls it) for a gms Tasks task of the in-app review request. */
public interface ReviewRequestTask {
    boolean isSuccessful();

    Object getResult();
}
