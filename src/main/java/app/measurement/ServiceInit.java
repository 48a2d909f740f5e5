/*
 * Keeps the application context reached from the given context, not the given context itself.
 */
package app.measurement;

import android.content.Context;

/** What the controller starts from: the app's context. */
public final class ServiceInit {
    public final Context context;

    public ServiceInit(Context context) {
        this.context = context.getApplicationContext();
    }
}
