/*
 * Wraps a Context in a final field so it can be passed around as one object.
 */
package app.service;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(final Context context) {
        this.context = context;
    }
}
