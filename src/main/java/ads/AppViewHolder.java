/*
 * Caches the icon and name views of one inflated lr_listitemback row, looked up once so
 * AppListAdapter can bind them without searching again.
 */
package ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daldalix.fastdownloader.fbinstadownlaoder.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;

    public AppViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.appicon);
        title = itemView.findViewById(R.id.appname);
    }
}
