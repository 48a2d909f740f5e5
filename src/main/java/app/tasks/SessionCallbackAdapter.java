/*
 * A ClientListener that passes onLoggedOut on to an optional inner listener; otherwise it only
 * stores the context and HTTP client provider it was built with.
 */
package app.tasks;

import android.content.Context;

import network.HttpClient;

/** Hands the partner API client's events to the client listener; holds the HTTP client provider. */
public class SessionCallbackAdapter implements ClientListener {
    public final Context context;
    public final ClientListener listener;
    public final HttpClient.Provider httpProvider;

    public SessionCallbackAdapter(Context context, ClientListener listener, HttpClient.Provider httpProvider) {
        this.context = context;
        this.listener = listener;
        this.httpProvider = httpProvider;
    }

    @Override
    public void onLoggedOut() {
        // With a null listener, the logout event does nothing.
        if (listener != null) {
            listener.onLoggedOut();
        }
    }
}
