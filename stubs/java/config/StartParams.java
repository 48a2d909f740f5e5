package config;

/** Replaces the VPN SDK's start params of the VPN service: whether the tunnel and the session survive a restart. */
public class StartParams {
    public final boolean keepTunnel;
    public final boolean keepSession;
    public final android.os.Bundle extras;

    public StartParams(boolean keepTunnel, boolean keepSession, android.os.Bundle extras) {
        this.keepTunnel = keepTunnel;
        this.keepSession = keepSession;
        this.extras = extras;
    }
}
