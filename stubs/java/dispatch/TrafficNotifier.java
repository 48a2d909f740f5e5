package dispatch;

/** Replaces the VPN SDK's forwarder of a traffic update to the delegate of the executor-bound listener. */
public class TrafficNotifier implements Runnable {
    public final vpn.control.ExecutorVpnEventListener owner;
    public final long bytesIn;
    public final long bytesOut;

    public TrafficNotifier(vpn.control.ExecutorVpnEventListener owner, long bytesIn, long bytesOut) {
        this.owner = owner;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
    }

    @Override
    public void run() {
        owner.delegate.onTrafficUpdate(bytesIn, bytesOut);
    }
}
