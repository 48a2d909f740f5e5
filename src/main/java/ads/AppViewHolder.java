package ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daldalix.fastdownloader.fbinstadownlaoder.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;

    public AppViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in the row layout; otherwise the fields stay null and binding
        // throws.
        icon = (ImageView) itemView.findViewById(R.id.appicon);
        title = (TextView) itemView.findViewById(R.id.appname);
        RelativeLayout linearLayout1 = itemView.findViewById(R.id.rel_cardList);
        LinearLayout linearLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_adl);

    }
}
