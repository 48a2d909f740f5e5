/*
 * Collects latency reports as text lines in a copy-on-write list, so threads can add while others
 * iterate.
 */
package ads.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects latency reports, one line each: event code, milliseconds and detail if any.
 */
public final class LatencyReporter {

    public final List<String> reports = new CopyOnWriteArrayList<>();

    public void reportLatency(int eventCode, long millis) {
        reports.add(eventCode + " " + millis);
    }

    public void reportLatencyDetails(int eventCode, long millis, Object first, Object second, Object third, String detail) {
        // Only detail joins the line: (7, 120, a, b, c, "x") adds "7 120 x".
        reports.add(eventCode + " " + millis + " " + detail);
    }
}
