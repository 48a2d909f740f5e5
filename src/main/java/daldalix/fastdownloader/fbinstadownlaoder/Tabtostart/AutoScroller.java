/*
 * Watches the horizontal app list on SecondPage. When the list's last item is fully visible, it
 * cancels the repeating scroll runnable on page.handler and posts an AdapterRefresher to run 2000
 * ms later.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScroller extends RecyclerView.OnScrollListener {

    public final SecondPage page;
    public final Runnable scrollRunnable;

    public AutoScroller(SecondPage page, Runnable scrollRunnable) {
        this.page = page;
        this.scrollRunnable = scrollRunnable;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = page.horizontalLayoutManager;
        // Yields -1 when no item is fully visible, so an empty list (count 0, minus 1 is -1) also
        // meets the end test below.
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // Once the last item is fully shown, stop scrolling and restart from the beginning after a pause
        if (lastVisibleItemPosition == page.horizontalLayoutManager.getItemCount() - 1) {
            page.handler.removeCallbacks(scrollRunnable);
            new Handler().postDelayed(new AdapterRefresher(this, recyclerView), 2000);
        }
    }
}
