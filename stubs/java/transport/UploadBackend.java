package transport;

/** Stand-in (nothing here calls it) for the datatransport CCT upload backend. */
public class UploadBackend {
    public int readTimeout;
    public encoders.ObjectEncoder encoder;

    public static class UploadRequest {
        public java.net.URL url;
        public String apiKey;
        public batch.BatchRequest body;
    }

    public static class UploadResponse {
        public final int code;
        public final java.net.URL redirectUrl;
        public final long nextRequestMillis;

        public UploadResponse(int code, java.net.URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
