package crashfiles;

/** Stand-in (nothing here calls it) for Crashlytics' filter of one session's report files. */
public class SessionFilter implements java.io.FilenameFilter {
    public final String sessionId;

    public SessionFilter(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean accept(java.io.File dir, String name) {
        return name.startsWith(sessionId);
    }
}
