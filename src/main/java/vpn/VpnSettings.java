/*
 * Holds mutable static VPN settings; System.getProperty returns its second argument when no
 * property of that key is set.
 */
package vpn;

/**
 * The partner API that the VPN client is built for: its base URL, read from the setting named after
 * the literal (the literal is the default), and the carrier id.
 */
public class VpnSettings {
    public static String baseUrl = System.getProperty("https://partner.vpn.example/", "https://partner.vpn.example/");
    public static String carrierId = "fastdownloader_vpn";
}
