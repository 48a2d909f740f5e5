package errors;

/**
 * Replaces the VPN SDK's error of a start whose permission activity ended with a bad result code. The stored
 * credentials stay after it (app.vpn.async.VpnCallbackTask kind 6).
 */
public class ConnectBadResultException extends VpnConnection {
    public ConnectBadResultException(int resultCode) {
        super("VPN permission activity result " + resultCode);
    }
}
