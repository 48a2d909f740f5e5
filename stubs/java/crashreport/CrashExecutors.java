package crashreport;

/** Stand-in (nothing here calls it) for Crashlytics' executors. */
public final class CrashExecutors {
    public static final java.util.concurrent.ExecutorService TASK_EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor();
}
