/*
 * Fetches the public IP as JSON, reads its "ip" field, classifies the address and completes a task
 * with the result. check gets the request URL from the HTTP client and sends a GET whose listener
 * settles a TaskCompletionSource. A success also stores the result in the result field.
 */
package app.tasks;

import java.util.HashMap;

import org.json.JSONObject;

import listener.ResultListener;
import transport.ResponseHandler;
import bolts.TaskCompletionSource;
import errors.EmptyError;
import errors.ApiError;
import inet.ipaddr.IPAddressString;
import okhttp3.HttpUrl;
import okhttp3.Request;
import app.model.CallbackData;
import network.HttpClient;
import bolts.Task;

/**
 * Looks up the public IP address and reports its version: 4, 6, or 0 when it is neither.
 */
public class IpAddressChecker {

    public final HttpClient httpClient;
    /**
     * Stays null until a check succeeds; it is written by the continuation on the background
     * executor.
     */
    public IpCheckResult result = null;

    public IpAddressChecker(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public static class IpCheckResult {

        /**
         * The ip argument is not kept; only the version is stored.
         */
        public final int status;

        public IpCheckResult(String ip, int ver) {
            this.status = ver;
        }
    }

    public Task<IpCheckResult> check() {
        TaskCompletionSource completion = new TaskCompletionSource();
        HttpClient client = this.httpClient;
        HashMap < String, String > headers = new HashMap<>();
        ResultListener listener = new ResultListener(){

            @Override
            public void onSuccess(ResponseHandler info, Object data) {
                CallbackData callbackData = (CallbackData) data;
                try {
                    String body = callbackData.body;
                    String ip = new JSONObject(body).getString("ip");
                    IPAddressString ipAddress = new IPAddressString(ip);
                    // A malformed address makes validate throw, and the catch below turns that
                    // into an error.
                    ipAddress.validate();
                    if (ipAddress.isIPv4()) {
                        completion.trySetResult(new IpCheckResult(ip, 4));
                    } else if (ipAddress.isIPv6()) {
                        completion.trySetResult(new IpCheckResult(ip, 6));
                    } else {
                        completion.trySetResult(new IpCheckResult(ip, 0));
                    }
                } catch (Throwable e) {
                    // Catching Throwable also sends a non-JSON body or a missing "ip" key to an
                    // IllegalArgumentException error.
                    completion.setError(new IllegalArgumentException(e));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                completion.setError(error);
            }
        };
        // The host is read through the setting named after the URL before its query (a name with "=" cannot be set
        // on a command line).
        HttpUrl response = client.get(System.getProperty("https://api64.ipify.org/", "https://api64.ipify.org/") + "?format=json", "", headers);
        // When the client returns no URL, the task fails with EmptyError and no request is sent.
        if (response != null) {
            Request.Builder builder = new Request.Builder();
            builder.url(response);
            builder.get();
            client.execute(builder.build(), listener);
        } else {
            listener.onFailure(new EmptyError());
        }
        // Failures pass through without touching result, and the assignment expression makes the
        // stored result the returned task's value.
        return ((Task) completion.getTask()).onSuccess(
                task -> IpAddressChecker.this.result = (IpCheckResult) task.getResult(), Task.BACKGROUND_EXECUTOR, null);
    }
}
