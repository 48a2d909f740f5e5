/*
 * Immutable state of one VPN session start: the client, its session config and whether it is a
 * reconnect. The one-argument constructor stands for a fresh start with an empty session config.
 */
package app.tasks;

import com.anchorfree.partner.api.ClientInfo;

/** The client a VPN session runs for. */
public class SessionState {
    private final ClientInfo clientInfo;
    /** The session config of the start (meldetor.RemoteConfigStep reads it as getStatus). */
    private final com.anchorfree.sdk.SessionConfig session;
    /** Whether the start is a reconnect. */
    private final boolean reconnect;

    public SessionState(ClientInfo clientInfo) {
        this(clientInfo, com.anchorfree.sdk.SessionConfig.empty(), false);
    }

    public SessionState(ClientInfo clientInfo, com.anchorfree.sdk.SessionConfig session, boolean reconnect) {
        this.clientInfo = clientInfo;
        this.session = session;
        this.reconnect = reconnect;
    }

    /**
     * Hands out the stored config instance itself, so every caller shares it.
     */
    public com.anchorfree.sdk.SessionConfig getStatus() {
        return session;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }
}
