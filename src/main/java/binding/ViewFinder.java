/*
 * A static view lookup for layout bindings; the private constructor keeps it from being
 * instantiated.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for layout bindings.
 */
public final class ViewFinder {

    private ViewFinder() {}

    /** Returns the first view with the id under one of root's children, or null (also for a root that is no group). */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        // Searches the children in layout order, each child's whole subtree at once, so a match
        // under an earlier child wins; root itself is never matched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
