/*
 * Holds the context a story-list row was created with.
 */
package app.listeners;

import android.content.Context;

/** A row of a user's story list. */
public class StoryHolder {

    public final Context context;

    public StoryHolder(Context context) {
        this.context = context;
    }
}
