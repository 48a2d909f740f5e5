package events;

/** Replaces the VPN SDK's event dispatcher: config store, executor, context and scheduler. */
public class EventDispatcher {
    public final com.anchorfree.sdk.ConfigStore config;
    public final java.util.concurrent.ExecutorService executor;
    public final platform.AppContextProvider contextProvider;
    public final com.anchorfree.sdk.SchedulerHolder scheduler;

    public EventDispatcher(com.anchorfree.sdk.ConfigStore config, java.util.concurrent.ExecutorService executor, platform.AppContextProvider contextProvider, com.anchorfree.sdk.SchedulerHolder scheduler) {
        this.config = config;
        this.executor = executor;
        this.contextProvider = contextProvider;
        this.scheduler = scheduler;
    }
}
