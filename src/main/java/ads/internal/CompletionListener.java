/*
 * Callback told true when a load completed and false otherwise.
 */
package ads.internal;

/**
 * Told whether a load completed.
 */
public interface CompletionListener {

    void onComplete(boolean loaded);
}
