/*
 * Restarts the auto-scrolling app list. AutoScroller posts it once the end is reached, and it
 * resets the adapter, then resumes the scroll runnable 2000 ms later.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterRefresher implements Runnable {
    public final AutoScroller autoScroller;
    public final RecyclerView recyclerView;

    public AdapterRefresher(AutoScroller autoScroller, RecyclerView recyclerView) {
        this.autoScroller = autoScroller;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // Re-setting the adapter jumps the list back to its first item
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(autoScroller.page.gamesAdapter);

        // Posted on page.handler with the same runnable instance, so a later removeCallbacks in
        // AutoScroller can cancel it again.
        autoScroller.page.handler.postDelayed(autoScroller.scrollRunnable, 2000);
    }
}
