package app.tasks;

import com.anchorfree.sdk.SessionConfig;

/**
 * Replaces the VPN SDK's session of a start under the name app.vpn.async.SuspendTask kind 9 decodes
 * "key:transport:factories" with: the same class as app.tasks.ProbeResult (the client and the session
 * config), with the config also read as auX().
 */
public class StartSession extends ProbeResult {

    public StartSession() {
        super(null, null);
    }

    public StartSession(com.anchorfree.partner.api.ClientInfo clientInfo, SessionConfig config) {
        super(clientInfo, config);
    }

    /** The session config (getEndpoint()); null when none was written. */
    public SessionConfig auX() {
        return getEndpoint();
    }
}
