package app.io;

/** Replaces the VPN SDK's stream helper: a stream read to text. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static String readToString(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream stream = in) {
            return new String(streams.StreamReader.readAll(stream), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
