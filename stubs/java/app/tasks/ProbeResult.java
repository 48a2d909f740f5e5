package app.tasks;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.SessionConfig;

/**
 * Replaces the VPN SDK's session of a start as the start carries it under "key:transport:factories" (also
 * named app.tasks.StartSession): the client (getInfo, as getClientInfo) and the session config (getEndpoint, also named
 * getStatus and auX). A SessionState made as a ProbeResult is encoded with its config.
 */
public class ProbeResult extends SessionState {
    private final SessionConfig endpoint;

    public ProbeResult(ClientInfo clientInfo, SessionConfig endpoint) {
        super(clientInfo);
        this.endpoint = endpoint;
    }

    public ClientInfo getInfo() {
        return getClientInfo();
    }

    public SessionConfig getEndpoint() {
        return endpoint;
    }
}
