package dialogs;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.download.DownloadManager;

public class SourceItemClickListener implements DialogInterface.OnClickListener {

    public final ArrayList<String> items;
    public final MashableLoader.DialogOwner owner;

    public SourceItemClickListener(MashableLoader.DialogOwner owner, ArrayList<String> items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * The clicked index picks a String URL from items; the download runs on the owner's loader's
     * activity, named "Mashable_" plus milliseconds.
     */
    @Override
    public void onClick(DialogInterface dialog, int index) {
        DownloadManager.download(
                owner.loader.activity,
                items.get(index),
                "Mashable_" + System.currentTimeMillis(),
                ".mp4");
    }
}
