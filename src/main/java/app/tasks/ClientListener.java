/*
 * A single callback, implemented by SessionCallbackAdapter, which passes it on to another
 * listener.
 */
package app.tasks;

/** Told when the partner API no longer accepts this device's token. */
public interface ClientListener {
    void onLoggedOut();
}
