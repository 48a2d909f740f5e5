package dialogs;

import android.content.DialogInterface;

import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;

/**
 * Dismisses the shared progress dialog when clicked, unless dismissal is currently suppressed.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * The owner argument is not stored; clicks act only on the shared state in DownloadVideosMain.
     */
    public DismissDialogListener(MashableLoader.DialogOwner owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // While skipDismiss is set the progress dialog stays open; the clicked dialog itself is
        // not dismissed here.
        if (!DownloadVideosMain.skipDismiss) {
            DownloadVideosMain.progressDialog.dismiss();
        }
    }
}
