package app.vpn.async;

import app.callback.Callback;
import app.completion.CompletionSource;
import app.listener.ResultListener;
import app.model.CallbackData;
import app.response.Response;
import app.transport.api.TransportApi;

/**
 * Completes one CompletionSource from whichever callback fires; each callback updates the
 * transport under the same key before the completer is touched.
 */
public class TaskCallback implements ResultListener {

    public final ApiClient client;
    public final String key;
    public final CompletionSource completer;

    public TaskCallback(ApiClient client, String key, CompletionSource completer) {
        this.client = client;
        this.key = key;
        this.completer = completer;
    }

    @Override
    public void onSuccess(Response response) {
        ((TransportApi) client.transport).send(key, response);
        completer.complete(response);
    }

    @Override
    public void onComplete(Callback callback, Object response) {
        // The response must be a CallbackData, or this cast throws before the transport entry is
        // closed.
        final CallbackData callbackData = (CallbackData) response;
        ((TransportApi) client.transport).close(key);
        completer.completeWith(callbackData.body);
    }
}
