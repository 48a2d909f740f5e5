/*
 * Callbacks for start, stop, and variant-tagged info, debug and event messages.
 */
package ads.internal;

public interface MessageSink {
    void onStart();
    void onStop();
    void onInfo(String variant);
    void onDebug(String variant);
    void onEvent(String variant, String message);
}
