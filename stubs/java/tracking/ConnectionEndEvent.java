package tracking;

/** Replaces the VPN SDK's connection end event: what a finished VPN session reports. */
public class ConnectionEndEvent {
    public long bytesTx;
    public long bytesRx;
    public long duration;
    public String sessionId;
    public long startTime;
    public String connectionDetails;
    public String networkName;
    public int wifiNetworkId;
    public String reason;
    public String exitCountry;
    public String serverIp;
    public String serverDomain;
    public String protocol;
    public String location;
    public String caller;
    public String carrier;
    public String probes;
    public String pingOutput;
    public float successRate;
    public String error;

    /** Keeps the error's tracker name; null when there was no error. */
    public void setError(Exception e) {
        error = e == null ? null : errors.VpnConnection.cast(e).toTrackerName();
    }

    public void setConnectionDetails(String details) {
        connectionDetails = details;
    }
}
