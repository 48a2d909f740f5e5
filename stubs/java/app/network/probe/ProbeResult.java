package app.network.probe;

/**
 * Replaces the VPN SDK's reconnect probe decision (made by app.vpn.async.ConnectTask kind 5; not probe.ProbeResult,
 * the result of one network probe): whether the network may be probed for a reconnect, with which session's
 * sockets, and how long the reconnect waits.
 */
public class ProbeResult {
    public final boolean allowed;
    public final SessionFactory factory;
    public final long reconnectDelay;

    public ProbeResult(boolean allowed, SessionFactory factory, long reconnectDelay) {
        this.allowed = allowed;
        this.factory = factory;
        this.reconnectDelay = reconnectDelay;
    }

    @Override
    public String toString() {
        return "ProbeResult{allowed=" + allowed + ", factory=" + factory + ", reconnectDelay=" + reconnectDelay + "}";
    }
}
