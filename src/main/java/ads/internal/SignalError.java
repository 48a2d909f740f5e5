/*
 * Immutable error carrying a message, passed to SignalListener.onError.
 */
package ads.internal;

/**
 * An error reported to SignalListeners.
 */
public final class SignalError {

    public final String message;

    public SignalError(String message) {
        this.message = message;
    }
}
