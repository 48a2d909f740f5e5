package fragments;

/**
 * The gallery's videos tab.
 */
public class StatusSaverFragment extends SavedFilesFragment {

    @Override
    public boolean accepts(String name) {
        return name.endsWith(".mp4");
    }
}
