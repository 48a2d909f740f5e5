package session;

import app.network.probe.SessionFactory;

/**
 * Replaces the VPN SDK's holder of the current VPN session (also source.SessionSource in the sources): the
 * session that makes the protected sockets while the VPN is up, null while none is. Read at the time of the
 * read (app.vpn.async.SourceCallable kind 2).
 */
public class VpnHolder {
    public volatile SessionFactory session;
}
