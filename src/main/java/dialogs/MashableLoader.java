/*
 * Holds the activity a download runs on; DialogOwner keeps a link back to its loader, so the
 * source-choice dialog reaches that activity through loader.activity.
 */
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

    /** The owner of the source-choice dialog; loader leads back to the downloader. */
    public static class DialogOwner {
        public final MashableLoader loader;

        public DialogOwner(MashableLoader loader) {
            this.loader = loader;
        }
    }
}
