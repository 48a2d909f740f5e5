package review;

/** Stand-in (nothing here calls it) for a gms Tasks completion listener of the in-app review request. */
public interface ReviewRequestListener {
    void onComplete(ReviewRequestTask task);
}
