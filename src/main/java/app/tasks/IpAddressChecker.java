package app.tasks;

import java.util.HashMap;

import org.json.JSONObject;

import callbacks.ResultListener;
import client.ResponseInfo;
import bolts.TaskCompletionSource;
import errors.EmptyError;
import errors.ErrorInfo;
import http.HttpRequest;
import http.HttpResponse;
import ipaddress.IpAddress;
import ipaddress.IpType;
import app.model.CallbackData;
import network.HttpClient;
import bolts.Task;

/**
 * Looks up the public IP address and reports its version: 4, 6, or 0 when it is neither.
 */
public class IpAddressChecker {

    public final HttpClient httpClient;
    public IpCheckResult result = null;

    public IpAddressChecker(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public static class IpCheckResult {

        /**
         * The IP version: 4, 6, or 0 when the address is neither.
         */
        public final int status;

        public IpCheckResult(String ip, int ver) {
            this.status = ver;
        }
    }

    /**
     * Looks up the public address as JSON, classifies it, and completes the returned task with the
     * version, or with an error when the request or the parsing fails.
     */
    public Task<IpCheckResult> check() {
        CompletionSource completion = new CompletionSource(1);
        HttpClient client = this.httpClient;
        HashMap < String, String > headers = new HashMap<>();
        ResultListener listener = new ResultListener(){

            @Override
            public void onSuccess(ResponseInfo info, Object data) {
                CallbackData callbackData = (CallbackData) data;
                try {
                    String body = callbackData.body;
                    // The body must be a JSON object with a string "ip" field; otherwise getString
                    // throws and the task fails.
                    String ip = new JSONObject(body).getString("ip");
                    IpAddress ipAddress = new IpAddress(ip, IpAddress.ANY);
                    ipAddress.parse();
                    IpType ipType = ipAddress.validator.validate();
                    if (ipType.isIpv4()) {
                        completion.trySetResult(new IpCheckResult(ip, 4));
                    } else if (ipType.isIpv6()) {
                        completion.trySetResult(new IpCheckResult(ip, 6));
                    } else {
                        completion.trySetResult(new IpCheckResult(ip, 0));
                    }
                } catch (Throwable e) {
                    // Any parse or validation failure, such as a missing field, reaches the caller
                    // as an IllegalArgumentException.
                    completion.setException(new IllegalArgumentException(e));
                }
            }

            @Override
            public void onFailure(ErrorInfo error) {
                completion.setException(error);
            }
        };
        HttpResponse response = client.get("https://api64.ipify.org/?format=json", "", headers);
        // A null response fails the listener at once, so the returned task still completes.
        if (response != null) {
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            builder.setResponse(response);
            builder.finish();
            client.execute(builder.build(), listener);
        } else {
            listener.onFailure(new EmptyError());
        }
        // The result field is set only when the task succeeds; after a failure it keeps its
        // earlier value.
        return ((Task) completion.task).onSuccess(
                task -> IpAddressChecker.this.result = (IpCheckResult) task.getResult(), Task.EXECUTOR, null);
    }
}
