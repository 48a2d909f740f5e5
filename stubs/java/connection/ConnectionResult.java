package connection;

/** Replaces the VPN SDK's result of a transport start: the server connected to. */
public class ConnectionResult {
    public final vpn.control.ConnectionInfo connectionInfo;

    public ConnectionResult(vpn.control.ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
