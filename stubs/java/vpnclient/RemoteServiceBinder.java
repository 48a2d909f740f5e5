package vpnclient;

/** Stand-in (nothing here calls it) for the VPN SDK client's binder of the remote VPN service and its listeners. */
public class RemoteServiceBinder {
    public final logging.EventLogger logger = new logging.EventLogger("RemoteServiceBinder");
    public Object stateListener;
    public Object trafficListener;
    public Object callbackListener;
    public Object errorListener;

    public void setState(com.anchorfree.vpnsdk.vpnservice.VpnState state) {
    }
}
