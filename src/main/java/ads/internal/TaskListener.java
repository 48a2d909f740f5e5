package ads.internal;

/**
 * Listener of the tasks a TaskChainBuilder builds, keyed by values of type E.
 */
public interface TaskListener<E> {}
