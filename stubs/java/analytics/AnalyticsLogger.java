package analytics;

/** Stand-in (nothing here calls it) for Crashlytics' analytics event logger. */
public interface AnalyticsLogger {
    void logEvent(String name, android.os.Bundle params);
}
