package crashreport;

/** Stand-in (nothing here calls it) for Crashlytics' sent report. */
public interface ReportOutcome {
    String getSessionId();
}
