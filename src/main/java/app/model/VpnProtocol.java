/*
 * Lists VPN protocols, each paired with the string form that toString returns.
 */
package app.model;

public enum VpnProtocol {
    HYDRA_TCP("hydra-tcp"),
    OPENVPN_TCP("openvpn-tcp"),
    OPENVPN_UDP("openvpn-udp"),
    /**
     * Written as plain "openvpn", with no transport suffix.
     */
    OPENVPN_AUTO("openvpn");

    public final String value;

    VpnProtocol(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
