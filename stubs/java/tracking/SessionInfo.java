package tracking;

/** Replaces the VPN SDK's session info: what the tracker knows of the running VPN session. */
public class SessionInfo {
    public String sessionId;
    public long startTime;
    public long pauseDuration;
    public String connectionDetails;
    public String reason;
    public String serverIp;
    public String serverDomain;
    public String protocol;
    public String location;
    public String caller;
    public String carrier;
}
