/*
 * Callback with one method for a result and one for an error.
 */
package ads.internal;

/**
 * Receives the outcome of an asynchronous ad step.
 */
public interface ResultCallback {

    void onResult(Object result);

    void onError(Throwable error);
}
