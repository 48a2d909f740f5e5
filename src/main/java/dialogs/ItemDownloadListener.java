/*
 * Starts a download for the list entry picked in a dialog, naming the file "Aparat_" plus the
 * current milliseconds, with ".mp4".
 */
package dialogs;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.download.DownloadManager;

import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;

public class ItemDownloadListener implements DialogInterface.OnClickListener {

    public final ArrayList<String> items;

    /**
     * The downloader argument is not stored; only the list is kept.
     */
    public ItemDownloadListener(AparatLoader downloader, ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        DownloadManager.download(
                DownloadVideosMain.activity,
                items.get(index),
                "Aparat_" + System.currentTimeMillis(),
                ".mp4"
        );
    }
}
