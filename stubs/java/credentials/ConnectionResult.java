package credentials;

/** Replaces the VPN SDK's credentials of a connection attempt, as the VPN service gets them from the credentials provider. */
public class ConnectionResult {
    public final control.StartConfig connectionInfo;
    public final String vpnParams;
    public final String config;
    public final android.os.Bundle customParams;
    public final String certificate;
    public final tracking.ConnectionAttemptId attemptId;
    public final android.os.Bundle trackingData;
    public final android.os.Bundle options;

    public ConnectionResult(control.StartConfig connectionInfo, String vpnParams, String config, android.os.Bundle customParams, String certificate, tracking.ConnectionAttemptId attemptId, android.os.Bundle trackingData, android.os.Bundle options) {
        this.connectionInfo = connectionInfo;
        this.vpnParams = vpnParams;
        this.config = config;
        this.customParams = customParams;
        this.certificate = certificate;
        this.attemptId = attemptId;
        this.trackingData = trackingData;
        this.options = options;
    }
}
