package forwarding;

/** Replaces the VPN SDK's forwarder of the reconnect handler to the delegate config loader. */
public class ReconnectHandlerForward implements Runnable {
    public final vpn.control.ExecutorForwarder owner;
    public final com.anchorfree.vpnsdk.reconnect.ReconnectionHandler handler;

    public ReconnectHandlerForward(vpn.control.ExecutorForwarder owner, com.anchorfree.vpnsdk.reconnect.ReconnectionHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.delegate.setReconnectHandler(handler);
    }
}
