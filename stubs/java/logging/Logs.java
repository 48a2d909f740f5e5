package logging;

/** Stand-in (nothing here calls it) for the datatransport log helper. */
public final class Logs {
    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void debugFormat(String tag, String format, Object arg) {
        android.util.Log.d(tag, String.format(format, arg));
    }

    public static void error(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
