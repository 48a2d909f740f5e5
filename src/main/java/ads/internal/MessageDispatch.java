/*
 * Listener action that passes the same stored SignalMessage to each SignalListener's onMessage.
 */
package ads.internal;

/**
 * Delivers a message to each listener.
 */
public final class MessageDispatch implements ListenerAction<SignalListener> {

    public final SignalMessage message;

    public MessageDispatch(SignalMessage message, int variant) {
        this.message = message;
    }

    @Override
    public void dispatch(SignalListener target) {
        target.onMessage(message);
    }
}
