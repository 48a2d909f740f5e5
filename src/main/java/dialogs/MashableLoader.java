package dialogs;

import android.app.Activity;

/**
 * The Mashable downloader: the activity its source-choice dialog downloads on.
 */
public class MashableLoader {

    public final Activity activity;

    public MashableLoader(Activity activity) {
        this.activity = activity;
    }

    /** The owner of the source-choice dialog; this$0 leads back to the downloader. */
    public static class DialogOwner {
        public final MashableLoader this$0;

        public DialogOwner(MashableLoader loader) {
            this$0 = loader;
        }
    }
}
