/*
 * On each click, downloads the task's videoUrl as .mp4, named by title, an underscore and the
 * current milliseconds, so repeated clicks get distinct names.
 */
package app.listeners;

import android.view.View;

import app.download.DownloadManager;

public class PreviewClickListener implements View.OnClickListener {
    public final DownloadTask task;

    public PreviewClickListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.download(task.context,task.videoUrl, task.title + "_" + System.currentTimeMillis(), ".mp4");
    }
}
