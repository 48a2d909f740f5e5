package transport;

/** Replaces the VPN SDK's transport listener: told when the tunnel goes down. */
public interface TransportListener {
    void onDisconnected(errors.VpnConnection error);
}
