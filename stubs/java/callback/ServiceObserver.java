package callback;

/** Replaces the VPN SDK's VPN state observer. */
public interface ServiceObserver {
    void onState(com.anchorfree.vpnsdk.vpnservice.VpnState state);
}
