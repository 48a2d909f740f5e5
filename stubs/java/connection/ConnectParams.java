package connection;

import session.VpnHolder;

/**
 * Replaces the VPN SDK's connect params (also app.tasks.ConnectParams and app.tasks.SessionStarter in the sources),
 * handed to a credentials source and to a start: where the current session is held (provider.source, read by
 * app.tasks.ContinuationTask kind 5), whether the VPN stays up while a reconnect waits and how long it waits
 * (read by app.vpn.async.ConnectTask kind 5).
 */
public class ConnectParams {
    public final Provider provider;
    public final boolean keepVpn;
    public final long reconnectDelay;

    public ConnectParams() {
        this(new Provider(new VpnHolder()), false, 0L);
    }

    public ConnectParams(Provider provider, boolean keepVpn, long reconnectDelay) {
        this.provider = provider;
        this.keepVpn = keepVpn;
        this.reconnectDelay = reconnectDelay;
    }

    /** Where the session of the VPN is held. */
    public static class Provider {
        public final VpnHolder source;

        public Provider(VpnHolder source) {
            this.source = source;
        }
    }
}
