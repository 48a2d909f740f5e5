package connection;

/**
 * Replaces the VPN SDK's result of a transport start: the server connected to (the service's credentials from the
 * credentials provider, credentials.ConnectionResult, are one).
 */
public class ConnectionResult {
    public final vpn.control.ConnectionInfo connectionInfo;
    /** How long the VPN service waits for the transport to connect, in ms; 0 or less for no limit. */
    public int connectTimeout = 30000;
    /** The start's extras ("key:transport:factories", "params:credentials", "extra:client:info", ...). */
    public android.os.Bundle extras = new android.os.Bundle();
    /** The id of the session the start made, "" when none (app.vpn.async.SuspendTask kind 9 copies it into the session info). */
    public String nUH = "";

    public ConnectionResult(vpn.control.ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
