package vpn;

/** Replaces the VPN SDK's credentials of a VPN server: its domains. */
public class ServerCredentials {
    public final java.util.List<vpn.control.ConnectionInfo> domain;

    public ServerCredentials(java.util.List<vpn.control.ConnectionInfo> domain) {
        this.domain = domain;
    }
}
