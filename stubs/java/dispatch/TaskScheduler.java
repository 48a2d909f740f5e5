package dispatch;

/** Replaces the VPN SDK's task scheduler: its context, executors and whether it runs at once. */
public class TaskScheduler {
    public final android.content.Context context;
    public final java.util.concurrent.ExecutorService backgroundExecutor;
    public final java.util.concurrent.ExecutorService executor;
    public final boolean immediate;

    public TaskScheduler(android.content.Context context, java.util.concurrent.ExecutorService backgroundExecutor, java.util.concurrent.ExecutorService executor, boolean immediate) {
        this.context = context;
        this.backgroundExecutor = backgroundExecutor;
        this.executor = executor;
        this.immediate = immediate;
    }
}
