/*
 * Shows files ending in .mp4 in any case and, unlike the audio tab, supplies a pull handler: a
 * DelegatingWrapper given this fragment, created anew each time the view is created.
 */
package fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.probe.DelegatingWrapper;

/**
 * The gallery's videos tab.
 */
public class StatusSaverFragment extends SavedFilesFragment {

    /** Read by the refresh handler (DelegatingWrapper.onRefresh); nothing else uses it. */
    public static final int QUALITY = 0;

    @Override
    public boolean accepts(String name) {
        return hasExtension(name, "mp4");
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener refreshHandler() {
        return new DelegatingWrapper(this);
    }
}
