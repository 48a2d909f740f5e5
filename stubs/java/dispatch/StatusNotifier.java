package dispatch;

/** Replaces the VPN SDK's forwarder of a status (or of a string value) to the delegate of the executor-bound listener. */
public class StatusNotifier implements Runnable {
    private final Object owner;
    private final Object value;

    public StatusNotifier(vpn.control.ExecutorVpnEventListener owner, exceptions.VpnStatus status) {
        this.owner = owner;
        this.value = status;
    }

    public StatusNotifier(vpn.control.ExecutorStringCallback owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        if (owner instanceof vpn.control.ExecutorVpnEventListener) {
            ((vpn.control.ExecutorVpnEventListener) owner).delegate.onStatus((exceptions.VpnStatus) value);
        } else {
            ((vpn.control.ExecutorStringCallback) owner).delegate.onValue((String) value);
        }
    }
}
