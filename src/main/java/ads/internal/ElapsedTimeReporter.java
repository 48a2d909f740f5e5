/*
 * Reports an event code with its start time in milliseconds, optionally with a detail string.
 */
package ads.internal;

/**
 * Reports how long an ad event took since its start time.
 */
public interface ElapsedTimeReporter {

    void reportElapsed(int eventCode, long startTimeMillis);

    void reportEvent(int eventCode, long startTimeMillis, String detail);
}
