/*
 * Immutable text message passed to SignalListener.onMessage.
 */
package ads.internal;

/**
 * A message reported to SignalListeners.
 */
public final class SignalMessage {

    public final String text;

    public SignalMessage(String text) {
        this.text = text;
    }
}
