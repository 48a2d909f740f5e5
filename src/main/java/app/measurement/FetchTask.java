/*
 * Runs one blocking HTTP request and posts its outcome back to the worker, so the callback never
 * runs on the network thread. A request has a body only for uploads; without one, the connection
 * keeps its default GET method.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.NetworkState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request of the engine on the network thread: a GET of the config host, or a
 * POST of an upload's bytes. The status, error, body and headers go to the callback on the worker.
 */
public final class FetchTask implements Runnable {
    private final NetworkState network;
    private final String appId;
    private final URL url;
    private final byte[] body;
    private final Map<String, String> headers;
    private final ResultCallback callback;

    public FetchTask(NetworkState network, String appId, URL url, byte[] body, Map<String, String> headers, ResultCallback callback) {
        this.network = network;
        this.appId = appId;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {
        int status = 0;
        Throwable error = null;
        byte[] response = null;
        Map<String, List<String>> responseHeaders = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read limits of 60 and 61 seconds stop a stalled request from holding the
            // network thread indefinitely.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx status reaches the callback as it is.
            connection.setInstanceFollowRedirects(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Fixed-length streaming sends Content-Length up front and streams the body
                // instead of buffering it in the connection.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            status = connection.getResponseCode();
            // Header names are case-insensitive; the status line (null name) is left out.
            responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), header.getValue());
                }
            }
            // Error statuses, 400 and above, carry their body on the error stream. If that stream
            // is null, the body passed on is null.
            response = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            // On an IOException the status stays 0 when no response code was read. If the failure
            // came later, the code and headers already read are still passed on with the error.
            error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // These effectively final copies are needed by the lambda below, because the original
        // variables are reassigned.
        int code = status;
        Throwable failure = error;
        byte[] bytes = response;
        Map<String, List<String>> received = responseHeaders;
        // Reached on success and on IOException alike, so both outcomes reach the callback.
        network.service.getThreads().runOnWorker(() -> callback.onResult(appId, code, failure, bytes, received));
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Loops until read returns -1 at end of stream; try-with-resources closes the input
            // either way.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
