package dispatch;

/** Replaces the VPN SDK's forwarder of a service event to the delegate of the executor-bound listener. */
public class ParcelableNotifier implements Runnable {
    public final vpn.control.ExecutorVpnEventListener owner;
    public final android.os.Parcelable event;

    public ParcelableNotifier(vpn.control.ExecutorVpnEventListener owner, android.os.Parcelable event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        owner.delegate.onParcelable(event);
    }
}
