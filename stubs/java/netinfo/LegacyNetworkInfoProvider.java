/*
 * Names the active network: the Wi-Fi SSID without quotes, the network's type name otherwise, or
 * empty when none.
 */
package netinfo;

/** Replaces the VPN SDK's network info before API 29. */
public class LegacyNetworkInfoProvider implements NetworkInfoProvider {
    public final android.net.wifi.WifiManager wifiManager;
    public final android.net.ConnectivityManager connectivityManager;

    public LegacyNetworkInfoProvider(android.net.wifi.WifiManager wifiManager, android.net.ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public String getNetworkName() {
        android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
            return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        }
        return info == null ? "" : info.getTypeName();
    }

    @Override
    public int getWifiNetworkId() {
        return wifiManager.getConnectionInfo().getNetworkId();
    }
}
