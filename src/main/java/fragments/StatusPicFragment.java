/*
 * Shows picture files not prefixed instastory_, and is one of the tabs with a pull handler: a
 * Dispatcher built on this fragment.
 */
package fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.tasks.Dispatcher;

/**
 * The gallery's pictures tab: saved pictures other than Instagram stories.
 */
public class StatusPicFragment extends SavedFilesFragment {

    @Override
    public boolean accepts(String name) {
        return isImage(name) && !name.startsWith("instastory_");
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener refreshHandler() {
        return new Dispatcher(this);
    }
}
