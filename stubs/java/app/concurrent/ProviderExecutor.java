package app.concurrent;

/** Replaces the VPN SDK's executor of the report URL providers. */
public class ProviderExecutor {
    public final java.util.concurrent.Executor executor;

    public ProviderExecutor(java.util.concurrent.Executor executor) {
        this.executor = executor;
    }
}
