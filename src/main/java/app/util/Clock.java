/*
 * A clock meant to be injected. currentTimeMillis and currentTime both go through now, so a
 * subclass that overrides now changes all three wall-time reads.
 */
package app.util;

import android.os.SystemClock;

/** The measurement engine's clock: wall time and time since boot. */
public class Clock {
    public long now() {
        return System.currentTimeMillis();
    }

    public long currentTimeMillis() {
        return now();
    }

    public long currentTime() {
        return now();
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
