/*
 * Bridges a listener-style API result into a Bolts task. On failure, the ApiError is recorded in
 * the client's credential store under key, then used to fault the completer. On success, the key
 * is removed and the completer gets the response body.
 */
package app.vpn.async;

import transport.ResponseHandler;
import bolts.TaskCompletionSource;
import listener.ResultListener;
import app.model.CallbackData;
import errors.ApiError;
import persistence.CredentialStore;

/**
 * Completes one TaskCompletionSource from whichever callback fires; each callback updates the
 * transport under the same key before the completer is touched.
 */
public class TaskCallback implements ResultListener {

    public final ApiClient client;
    public final String key;
    /**
     * Completed by whichever callback fires; Bolts throws if a completed source is set again, so
     * only one callback may run.
     */
    public final TaskCompletionSource completer;

    public TaskCallback(ApiClient client, String key, TaskCompletionSource completer) {
        this.client = client;
        this.key = key;
        this.completer = completer;
    }

    @Override
    public void onFailure(ApiError response) {
        ((CredentialStore) client.transport).recordError(key, response);
        completer.setError(response);
    }

    @Override
    public void onSuccess(ResponseHandler callback, Object response) {
        // A response of another type throws ClassCastException before the store is touched.
        final CallbackData callbackData = (CallbackData) response;
        ((CredentialStore) client.transport).remove(key);
        completer.setResult(callbackData.body);
    }
}
