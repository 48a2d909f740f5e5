package vpn;

/** The partner API the VPN client registers with: its base URL (read from a setting) and carrier id. */
public final class VpnSettings {

    public static final String baseUrl =
            System.getProperty("https://partner-api.vpn.invalid/", "https://partner-api.vpn.invalid/");
    public static final String carrierId = "fbinstadownlaoder_vpn";

    private VpnSettings() {
    }
}
