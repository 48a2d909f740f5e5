package servers;

/** Replaces the VPN SDK's VPN server: one server of the credentials, named by its domain. */
public class Server {
    public final vpn.control.ConnectionInfo info;

    public Server(vpn.control.ConnectionInfo info) {
        this.info = info;
    }

    public String getName() {
        return info.domain;
    }
}
