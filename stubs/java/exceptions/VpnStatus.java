package exceptions;

/** Replaces the VPN SDK's VPN status report: the state and the error that led to it. */
public class VpnStatus {
    public final com.anchorfree.vpnsdk.vpnservice.VpnState state;
    public final errors.VpnConnection error;

    public VpnStatus(com.anchorfree.vpnsdk.vpnservice.VpnState state, errors.VpnConnection error) {
        this.state = state;
        this.error = error;
    }
}
