package ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class MarketClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final int position;

    public MarketClickListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reads the list at click time, so it must still hold this position.
        String packageName = adapter.items.get(position).packageName;
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK lets the start succeed from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
