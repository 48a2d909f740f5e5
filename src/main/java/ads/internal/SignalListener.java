/*
 * Callback with separate methods for errors, messages and plain signals.
 */
package ads.internal;

/**
 * Receives the errors, messages and signals a DelayedSignalDispatcher forwards.
 */
public interface SignalListener {

    void onError(SignalError error);

    void onMessage(SignalMessage message);

    void onSignal();
}
