package control;

/** Replaces the VPN SDK's connection params of a start (also config.ConnectionParams, reporting.ConnectionInfo in the sources). */
public class StartConfig {
    public final String virtualLocation;
    public final String reason;

    public StartConfig(String virtualLocation, String reason) {
        this.virtualLocation = virtualLocation;
        this.reason = reason;
    }
}
