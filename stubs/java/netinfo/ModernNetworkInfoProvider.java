/*
 * Names the active network from its capabilities: the Wi-Fi SSID without quotes, "MOBILE" for any
 * other transport, or empty when none.
 */
package netinfo;

/** Replaces the VPN SDK's network info from API 29. */
public class ModernNetworkInfoProvider implements NetworkInfoProvider {
    public final android.content.Context context;
    public final android.net.wifi.WifiManager wifiManager;
    public final android.net.ConnectivityManager connectivityManager;
    public final com.anchorfree.sdk.EventListenerRegistry listeners;
    public final connectivity.NetworkObserver observer;
    public final java.util.concurrent.ScheduledExecutorService executor;

    public ModernNetworkInfoProvider(android.content.Context context, android.net.wifi.WifiManager wifiManager, android.net.ConnectivityManager connectivityManager, com.anchorfree.sdk.EventListenerRegistry listeners, connectivity.NetworkObserver observer, java.util.concurrent.ScheduledExecutorService executor) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.listeners = listeners;
        this.observer = observer;
        this.executor = executor;
    }

    @Override
    public String getNetworkName() {
        android.net.NetworkCapabilities caps =
                connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (caps == null) {
            return "";
        }
        return caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                ? wifiManager.getConnectionInfo().getSSID().replace("\"", "") : "MOBILE";
    }

    @Override
    public int getWifiNetworkId() {
        return wifiManager.getConnectionInfo().getNetworkId();
    }
}
