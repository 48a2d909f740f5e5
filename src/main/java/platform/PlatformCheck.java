/*
 * Wraps a single SDK level comparison so callers need not read Build.VERSION themselves.
 */
package platform;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class PlatformCheck {

    private PlatformCheck() {}

    /** True on Android 8.0 (API 26) and later. */
    public static boolean isRecent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
