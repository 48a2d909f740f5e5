package events;

/** Replaces the VPN SDK's service event run when a start is cancelled: it cancels the pending task. */
public class ServiceEvent implements Runnable {
    public final bolts.TaskCompletionSource source;
    public final int kind;

    public ServiceEvent(bolts.TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        source.trySetCancelled();
    }
}
