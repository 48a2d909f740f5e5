package analyticsproxy;

/** Stand-in (nothing here calls it) for Crashlytics' analytics proxy until the analytics connector is there. */
public class DeferredAnalytics {
    public analytics.AnalyticsLogger eventLogger;
}
