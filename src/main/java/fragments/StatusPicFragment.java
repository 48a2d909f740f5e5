package fragments;

/**
 * The gallery's pictures tab: saved pictures other than Instagram stories.
 */
public class StatusPicFragment extends SavedFilesFragment {

    @Override
    public boolean accepts(String name) {
        return isImage(name) && !name.startsWith("instastory_");
    }
}
