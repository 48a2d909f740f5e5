package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    public static boolean isConnected(Context context) {
        // Types 0 and 1 are the platform's mobile and Wi-Fi network types; the device must report
        // Wi-Fi; a mobile type it lacks (a Wi-Fi-only tablet) counts as mobile not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // CONNECTING counts as connected, so true can come back before any traffic flows.
        boolean isMobileConnected = connectivityManager.getNetworkInfo(0) != null && (connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                || connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING);

        // Wi-Fi is only queried when mobile data is not connected
        boolean isWifiConnected = !isMobileConnected
                && (connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING
                || connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED);

        if (isMobileConnected || isWifiConnected) {
            return true;
        } else {
            if (connectivityManager.getNetworkInfo(0) != null && connectivityManager.getNetworkInfo(0).getState() != NetworkInfo.State.DISCONNECTED) {
                connectivityManager.getNetworkInfo(1).getState();
            }
            return false;
        }
    }
}
