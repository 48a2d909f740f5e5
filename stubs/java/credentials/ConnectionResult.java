package credentials;

/**
 * Replaces the VPN SDK's credentials of a connection attempt, as the VPN service gets them from the credentials
 * provider (app.service.CredentialsCallable). The same thing as connection.ConnectionResult, which the service's
 * steps read: the server is the first of the credentials' servers (the provider gives them least recently used
 * first). Here connectionInfo is the start's params; as a connection.ConnectionResult it is the server.
 */
public class ConnectionResult extends connection.ConnectionResult {
    public final control.StartConfig connectionInfo;
    public final String vpnParams;
    public final String config;
    public final android.os.Bundle customParams;
    public final String certificate;
    public final tracking.ConnectionAttemptId attemptId;
    public final android.os.Bundle trackingData;
    public final android.os.Bundle options;

    public ConnectionResult(control.StartConfig connectionInfo, String vpnParams, String config, android.os.Bundle customParams, String certificate, tracking.ConnectionAttemptId attemptId, android.os.Bundle trackingData, android.os.Bundle options) {
        super(firstServer(vpnParams));
        this.connectionInfo = connectionInfo;
        this.vpnParams = vpnParams;
        this.config = config;
        this.customParams = customParams;
        this.certificate = certificate;
        this.attemptId = attemptId;
        this.trackingData = trackingData;
        this.options = options;
    }

    /** The first server of the credentials; null when they hold none. */
    private static vpn.control.ConnectionInfo firstServer(String vpnParams) {
        response.ConnectResult credentials = new com.google.gson.Gson().fromJson(vpnParams, response.ConnectResult.class);
        return credentials == null || credentials.getServers() == null || credentials.getServers().isEmpty()
                ? null : credentials.getServers().get(0);
    }
}
