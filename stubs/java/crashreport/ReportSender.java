package crashreport;

/** Stand-in (nothing here calls it) for Crashlytics' report sender. */
public class ReportSender {
    public crashfiles.ReportFileStore fileStore;
}
