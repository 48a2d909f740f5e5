package network;

import app.model.CallbackData;

import errors.NetworkException;

import listener.ResultListener;

import transport.ResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Replaces the VPN SDK's HTTP client, over OkHttp: builds request URLs and runs requests. */
public class HttpClient {

    private final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    /** The URL of base with path appended and query added; null when base is not a URL. */
    public HttpUrl get(String base, String path, Map<String, String> query) {
        HttpUrl url = HttpUrl.parse(base);
        if (url == null) {
            return null;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (!path.isEmpty()) {
            builder.addPathSegments(path);
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** Runs request; listener gets the body and code, or the I/O error as a NetworkException. */
    public void execute(Request request, ResultListener<CallbackData> listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(new NetworkException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                listener.onSuccess(new ResponseHandler(response.code()), new CallbackData(body, response.code()));
            }
        });
    }

    /**
     * Posts form (null values left out, others as text) to path (a leading "/" is dropped) under base;
     * listener gets the body and code, or the error.
     */
    public void post(String base, String path, Map<String, ?> form, ResultListener<CallbackData> listener) {
        HttpUrl url = base == null ? null : get(base, path.startsWith("/") ? path.substring(1) : path,
                java.util.Collections.<String, String>emptyMap());
        if (url == null) {
            listener.onFailure(new NetworkException(new IOException("no base URL: " + base)));
            return;
        }
        execute(new Request.Builder().url(url).post(formBody(form)).build(), listener);
    }

    /** The form of form's entries that have a value. */
    public static okhttp3.FormBody formBody(Map<String, ?> form) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (Map.Entry<String, ?> e : form.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return body.build();
    }

    /** Makes the HTTP client the partner API client uses. */
    public static class Provider {
        public HttpClient get() {
            return new HttpClient(new OkHttpClient());
        }
    }
}
