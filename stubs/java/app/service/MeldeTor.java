package app.service;

/**
 * Replaces the VPN SDK's VPN service session under the name app.vpn.async.TaskDispatcher kind 14 uses;
 * com.anchorfree.vpnsdk.vpnservice.VpnSessionBase and com.anchorfree.vpnsdk.vpnservice.VpnSession (ServiceComponents.meldeTor) are this one session.
 * service is the VPN service (com.anchorfree.vpnsdk.vpnservice.AFVpnService) it runs in.
 */
public class MeldeTor {

    public final android.app.Service service;

    public MeldeTor(android.app.Service service) {
        this.service = service;
    }
}
