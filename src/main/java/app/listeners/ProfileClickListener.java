/*
 * On click, opens the bulk downloader profile screen from the holder's context, passing the user's
 * username and pk as the extras "username" and "pkid".
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import daldalix.fastdownloader.fbinstadownlaoder.activities.BulkDownloaderProfileActivity;
import daldalix.fastdownloader.fbinstadownlaoder.models.bulkdownloader.UserUser;

public class ProfileClickListener implements View.OnClickListener {

    public final ProfileHolder holder;
    public final UserUser user;

    public ProfileClickListener(ProfileHolder holder, UserUser user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The extra key for pk is "pkid", so the receiving screen must read that key to get the
        // id.
        holder.context.startActivity(new Intent(holder.context, BulkDownloaderProfileActivity.class).putExtra("username", user.username).putExtra("pkid", user.pk));
    }
}
