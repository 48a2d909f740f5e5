/*
 * On click, downloads one story item: its first video version as .mp4 when media_type is 2,
 * otherwise its first image candidate as .png.
 */
package app.listeners;

import android.view.View;

import app.download.DownloadManager;
import daldalix.fastdownloader.fbinstadownlaoder.models.storymodels.ModelInstaItem;

public class StoryClickListener implements View.OnClickListener {

    public final StoryHolder holder;
    public final ModelInstaItem item;

    public StoryClickListener(StoryHolder holder, ModelInstaItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (item.getMedia_type() == 2) {
            // The name is instastory_ plus the id with no timestamp, so the same item always gets
            // the same base name; an empty version list throws at get(0).
            DownloadManager.download(holder.context, item.getVideo_versions().get(0).getUrl(), "instastory_" + item.getId(), ".mp4");
        } else {
            DownloadManager.download(holder.context, item.getImage_versions2().getCandidates().get(0).getUrl(), "instastory_" + item.getId(), ".png");
        }
    }
}
