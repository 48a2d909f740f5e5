package rating;

/** Stand-in (nothing here calls it) for the app-rating library's in-app review handler. */
public class InAppReviewHandler {
    public android.content.Context context;
    public Object dialogOptions;
}
