/*
 * Static helpers that write debug, warning and error lines to the Android log under the single tag
 * "Ads", the latter two with the throwable's stack trace.
 */
package ads.internal;

import android.util.Log;

/**
 * The ads log.
 */
public final class AdLogger {

    private static final String TAG = "Ads";

    private AdLogger() {}

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
