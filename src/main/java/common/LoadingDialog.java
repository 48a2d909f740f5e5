/*
 * Not cancellable, so back presses and outside taps leave it showing until code dismisses it; its
 * whole content is one ProgressBar.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a spinning progress bar, shown while an ad loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
