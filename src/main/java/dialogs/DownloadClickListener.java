/*
 * Turns a tap on a download option into a file download. It takes the shared floating view off the
 * window manager, starts the download with the stored URL and name, and then closes the shared
 * download dialog.
 */
package dialogs;

import android.util.Log;
import android.view.View;

import app.download.DownloadManager;

import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;

public class DownloadClickListener implements View.OnClickListener {
    public final String mimeType;
    public final String sourceUrl;
    public final String title;
    public final String suffix;

    public DownloadClickListener(String mimeType, String sourceUrl, String title, String suffix) {
        this.mimeType = mimeType;
        this.sourceUrl = sourceUrl;
        this.title = title;
        this.suffix = suffix;
    }

    @Override
    public void onClick(View view) {
        if (DownloadVideosMain.windowManager != null) {
            // If the removal fails, the error is only logged, so the download still starts.
            try {
                DownloadVideosMain.windowManager.removeView(DownloadVideosMain.floatingView);
            } catch (Exception e) {
                Log.i("LOGClipboard111111", "error is " + e.getMessage());
            }
        }

        // Only the exact type "audio/mp4" gets ".mp3"; any other type, such as "video/mp4", gets
        // ".mp4". A title "clip" with suffix "720" names the file "clip_720". mimeType must not be
        // null here.
        if (mimeType.equals("audio/mp4")) {
            DownloadManager.download(
                    DownloadVideosMain.activity,
                    sourceUrl,
                    title + "_" + suffix,
                    ".mp3"
            );
        } else {
            DownloadManager.download(
                    DownloadVideosMain.activity,
                    sourceUrl,
                    title + "_" + suffix,
                    ".mp4"
            );
        }

        DownloadVideosMain.downloadDialog.dismiss();
    }

}
