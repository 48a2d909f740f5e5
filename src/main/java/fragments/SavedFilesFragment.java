/*
 * Builds each gallery tab as a ListView inside a SwipeRefreshLayout; subclasses pick files through
 * accepts and may supply a pull handler. onResume calls loadItems, which scans the download
 * folder, sorts the files by modification time and rebuilds the adapter from the same list the
 * click listener reads. Because of that, a row's position always indexes the file it shows.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.DownloadManager;
import daldalix.fastdownloader.fbinstadownlaoder.activities.FullImageActivity;

/**
 * A gallery tab: the saved files of one kind from the download folder, newest first. Tapping a
 * picture opens it in the full-image view. A tab with a refresh handler lists the folder again
 * when pulled down.
 */
public abstract class SavedFilesFragment extends Fragment {

    public ListView listView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced, not cleared, by each loadItems call; the row positions of the current adapter
     * index this list.
     */
    public List<File> items = new ArrayList<>();

    /** Whether the file of this name is of this tab's kind. */
    public abstract boolean accepts(String name);

    /** The handler a pull on this tab calls, or null where the tab has none (no pull then). */
    public SwipeRefreshLayout.OnRefreshListener refreshHandler() {
        return null;
    }

    /** Whether the name ends in one of the extensions ("png|jpe?g", a pattern), in any case: every tab's rule. */
    public static boolean hasExtension(String name, String extensions) {
        // The whole name must match, so "clip.MP4" passes for "mp4" but "clip.mp4.part" does not;
        // extensions is spliced in as a regex alternation.
        return name.matches("(?i).*\\.(" + extensions + ")");
    }

    public static boolean isImage(String name) {
        return hasExtension(name, "png|jpe?g|gif|webp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (isImage(items.get(position).getName())) {
                startActivity(new Intent(getContext(), FullImageActivity.class).putExtra("image", items.get(position).getPath()));
            }
        });
        swipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        swipeRefreshLayout.addView(listView);
        SwipeRefreshLayout.OnRefreshListener handler = refreshHandler();
        swipeRefreshLayout.setOnRefreshListener(handler);
        // Without a handler the layout is disabled, so the pull gesture does nothing on that tab.
        swipeRefreshLayout.setEnabled(handler != null);
        return swipeRefreshLayout;
    }

    /** Lists the folder again each time the tab shows, so new downloads appear. */
    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }

    /** Replaces the listed files with those of this tab's kind now in the download folder. */
    public void loadItems() {
        // listFiles gives null when the folder is missing or cannot be listed; that case becomes
        // an empty list.
        File[] found = DownloadManager.getFolder(requireContext()).listFiles((dir, name) -> accepts(name));
        items = new ArrayList<>(Arrays.asList(found == null ? new File[0] : found));
        // The larger lastModified comes first, so the newest download heads the list.
        items.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> names = new ArrayList<>();
        for (File file : items) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }
}
