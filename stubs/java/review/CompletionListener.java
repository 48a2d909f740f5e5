package review;

/** Stand-in (nothing here calls it) for the Play in-app review completion listener. */
public interface CompletionListener {
    void onReviewComplete(ReviewTask task);
}
