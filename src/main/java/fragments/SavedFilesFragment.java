package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.download.DownloadManager;
import daldalix.fastdownloader.fbinstadownlaoder.activities.FullImageActivity;

/**
 * A gallery tab: the saved files of one kind from the download folder, newest first. Tapping a
 * picture opens it in the full-image view.
 */
public abstract class SavedFilesFragment extends Fragment {

    public ListView listView;
    public File[] files = new File[0];

    /** Whether the file of this name is of this tab's kind. */
    public abstract boolean accepts(String name);

    public static boolean isImage(String name) {
        return name.matches("(?i).*\\.(png|jpe?g|gif|webp)");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (isImage(files[position].getName())) {
                startActivity(new Intent(getContext(), FullImageActivity.class).putExtra("image", files[position].getPath()));
            }
        });
        return listView;
    }

    /** Lists the folder again each time the tab shows, so new downloads appear. */
    @Override
    public void onResume() {
        super.onResume();
        File[] found = DownloadManager.getFolder(requireContext()).listFiles((dir, name) -> accepts(name));
        files = found == null ? new File[0] : found;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }
}
