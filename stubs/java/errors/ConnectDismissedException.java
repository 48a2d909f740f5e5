package errors;

/**
 * Replaces the VPN SDK's error of a start the user dismissed (the VPN permission dialog refused). The stored
 * credentials stay after it (app.vpn.async.VpnCallbackTask kind 6).
 */
public class ConnectDismissedException extends VpnConnection {
    public ConnectDismissedException() {
        super("VPN permission dismissed");
    }
}
