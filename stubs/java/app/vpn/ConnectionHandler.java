package app.vpn;

/** Replaces the VPN SDK's handler of VPN connection errors. */
public interface ConnectionHandler {
    void handle(errors.VpnConnection error);
}
