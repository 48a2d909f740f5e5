/*
 * Reports whether mobile data or Wi-Fi is connected or still connecting, using the per-type
 * network states of ConnectivityManager.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    public static boolean isConnected(Context context) {
        // The device must report Wi-Fi; a mobile type it lacks (a Wi-Fi-only tablet) counts as
        // mobile not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each state is read by a fresh getNetworkInfo call. A null mobile entry short-circuits to
        // false before getState is reached.
        boolean isMobileConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING);

        // Wi-Fi is only queried when mobile data is not connected
        boolean isWifiConnected = !isMobileConnected
                && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);

        // CONNECTING counts as online. For example, mobile DISCONNECTED gives false, then Wi-Fi
        // CONNECTED gives true, so the method returns true.
        if (isMobileConnected || isWifiConnected) {
            return true;
        } else {
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.DISCONNECTED) {
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            }
            return false;
        }
    }
}
