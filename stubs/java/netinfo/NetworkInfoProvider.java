package netinfo;

/** Replaces the VPN SDK's network info: the current network's name (the Wi-Fi SSID on Wi-Fi) and Wi-Fi network id. */
public interface NetworkInfoProvider {
    logging.EventLogger LOGGER = new logging.EventLogger("NetworkInfoProvider");

    String getNetworkName();

    int getWifiNetworkId();
}
