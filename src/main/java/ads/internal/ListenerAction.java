/*
 * A single action that a caller applies to each listener in turn.
 */
package ads.internal;

/**
 * An action applied to each listener of a set.
 */
public interface ListenerAction<T> {

    void dispatch(T target);
}
