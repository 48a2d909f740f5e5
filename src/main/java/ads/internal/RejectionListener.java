/*
 * Callback invoked with no arguments when a reference is rejected.
 */
package ads.internal;

/**
 * Told when a reference is rejected.
 */
public interface RejectionListener {

    void onRejected();
}
