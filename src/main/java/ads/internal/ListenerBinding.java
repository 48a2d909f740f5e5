/*
 * Pairs a listener with the executor its events are delivered on; both are fixed at construction.
 */
package ads.internal;

import java.util.concurrent.Executor;

/**
 * A listener and the executor its events are delivered on.
 */
public final class ListenerBinding<T> {

    public final T listener;
    public final Executor executor;

    public ListenerBinding(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
