/*
 * Shows a list of AppItem entries in a RecyclerView. Each row is inflated from lr_listitemback
 * into an AppViewHolder, then gets the item's icon loaded by Glide from its URL and its name as
 * small, selected text. Tapping the icon opens the app's store page through a MarketClickListener,
 * which reads items at the bound position.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import daldalix.fastdownloader.fbinstadownlaoder.R;

public class AppListAdapter extends RecyclerView.Adapter {
    public ArrayList<AppItem> items = new ArrayList<>();
    public Context context;

    public AppListAdapter(Context context, ArrayList<AppItem> data) {
        // The list passed in is kept as the same object, so later changes to it appear in the rows
        // once the adapter is notified.
        this.items = data;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder always returns an AppViewHolder.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        AppItem currentItem = items.get(position);

        Glide.with(context)
                .load(currentItem.iconUrl)
                .into(viewHolder.icon);

        viewHolder.title.setText(currentItem.name);
        viewHolder.title.setTextSize(12);
        viewHolder.title.setSelected(true);

        viewHolder.icon.setOnClickListener(new MarketClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_listitemback, parent, false);
        return new AppViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
