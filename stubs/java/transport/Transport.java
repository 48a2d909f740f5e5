package transport;

/** Stand-in for the VPN SDK's native tunnel: it takes the credentials, reports up or down, moves no packets. */
public class Transport {
    public final java.util.List<TransportListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final String name;
    private servers.Server server;

    public Transport(String name) {
        this.name = name;
    }

    /** Brings the tunnel up to the first server; fails when the credentials hold no server or login. */
    public void start(java.util.List<servers.Server> servers, response.ConnectResult credentials)
            throws VpnTransportException {
        if (servers.isEmpty() || credentials.getUsername() == null || credentials.getPassword() == null) {
            throw new VpnTransportException(-1, "no server to connect to");
        }
        server = servers.get(0);
    }

    /** The server the tunnel is up to; null when down. */
    public servers.Server server() {
        return server;
    }

    /** Takes the tunnel down and tells the listeners. */
    public void stop() {
        server = null;
        for (TransportListener listener : listeners) {
            listener.onDisconnected(null);
        }
    }
}
