/*
 * Shows picture files whose names begin with instastory_, the mirror of the pictures tab's filter.
 */
package fragments;

/**
 * The gallery's Instagram tab: the pictures saved from stories.
 */
public class InstaImageFragment extends SavedFilesFragment {

    @Override
    public boolean accepts(String name) {
        return isImage(name) && name.startsWith("instastory_");
    }
}
