package http;

/** Replaces the VPN SDK's HTTP client factory. */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    /** A client builder for requests from the VPN service; sockets from factory when it makes them. */
    public static okhttp3.OkHttpClient.Builder newBuilder(android.content.Context context,
            app.network.probe.SessionFactory factory, boolean followRedirects, boolean retry) {
        return new okhttp3.OkHttpClient.Builder().followRedirects(followRedirects).retryOnConnectionFailure(retry);
    }
}
