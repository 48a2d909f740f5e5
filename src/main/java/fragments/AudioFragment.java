/*
 * Shows only files ending in .mp3, in any letter case.
 */
package fragments;

/**
 * The gallery's audio tab.
 */
public class AudioFragment extends SavedFilesFragment {

    @Override
    public boolean accepts(String name) {
        return hasExtension(name, "mp3");
    }
}
