/*
 * Supplies the signals of type T as a future that completes later.
 */
package ads.internal;

/**
 * Supplies the signals of an ad request, asynchronously.
 */
public interface SignalSource<T> {

    AsyncResult<T> getSignals();
}
