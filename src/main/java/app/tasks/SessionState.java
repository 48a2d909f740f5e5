package app.tasks;

import com.anchorfree.partner.api.ClientInfo;

/** The client a VPN session runs for. */
public class SessionState {
    private final ClientInfo clientInfo;

    public SessionState(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }
}
