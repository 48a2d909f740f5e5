package app.listeners;

import android.view.View;

import app.download.DownloadManager;
import daldalix.fastdownloader.fbinstadownlaoder.models.DlApismodels.Format;

public class FormatClickListener implements View.OnClickListener {
    public final DownloadTask task;
    public final Format format;

    public FormatClickListener(DownloadTask task, Format format) {
        this.task = task;
        this.format = format;
    }

    @Override
    public void onClick(View v) {
        // An extension of "com" or an empty one is saved as .mp4. Any other extension, gif
        // included, is used as given, so getExt() must not return null.
        if (format.getExt().equals("com") || format.getExt().equals("")) {
            // The millisecond suffix gives each tap its own file name.
            DownloadManager.download(task.context, format.getUrl() ,task.title + "_" + System.currentTimeMillis(), ".mp4");
        } else {
            if (format.getExt().equals("gif")) {
                DownloadManager.download(task.context, format.getUrl(), task.title + "_" + System.currentTimeMillis(), "." + format.getExt());
            } else {
                DownloadManager.download(task.context, format.getUrl(), task.title + "_" + System.currentTimeMillis(), "." + format.getExt());
            }
        }
    }
}
