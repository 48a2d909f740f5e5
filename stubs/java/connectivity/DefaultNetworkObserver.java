package connectivity;

/** Replaces the VPN SDK's network observer; holds the context and its executor. */
public class DefaultNetworkObserver implements NetworkObserver {
    public final android.content.Context context;
    public final java.util.concurrent.ScheduledExecutorService executor;

    public DefaultNetworkObserver(android.content.Context context, java.util.concurrent.ScheduledExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }
}
