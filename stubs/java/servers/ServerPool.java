package servers;

/** Replaces the VPN SDK's server pool: the servers the credentials offer. */
public class ServerPool {
    public final java.util.List<Server> servers;

    public ServerPool(java.util.List<Server> servers) {
        this.servers = servers;
    }

    public java.util.List<Server> getServers() {
        return servers;
    }
}
