/*
 * Holds the context a user-list row was created with, fixed at construction.
 */
package app.listeners;

import android.content.Context;

/** A row of the bulk downloader's user list. */
public class ProfileHolder {

    public final Context context;

    public ProfileHolder(Context context) {
        this.context = context;
    }
}
