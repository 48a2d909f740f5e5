/*
 * Click handler that routes a click on its view to the activity's onBackPressed, so the view acts
 * like the back key.
 */
package app.image;

import android.view.View;

import daldalix.fastdownloader.fbinstadownlaoder.activities.FullImageActivity;

public final class BackClickListener implements View.OnClickListener {

    public final FullImageActivity activity;

    public BackClickListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
