/*
 * Robolectric tests for NetworkChecker.isConnected. They set the shadow ConnectivityManager's
 * per-type network info and check that any mobile or wifi network that is up or coming up counts
 * as online. This holds even on a device with no mobile entry, where
 * InterstitialAdHelper.isNetworkConnected must agree.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    private NetworkInfo info(int type, NetworkInfo.State state) {
        // Builds a NetworkInfo whose detailed state has the same name as the coarse state, with
        // subtype 0 and available true, so only type and state vary between cases.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
    }

    @Test
    public void onlineWhenMobileOrWifiIsUpOfflineWhenBothAreDown() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type 0 is mobile and type 1 is wifi, the ConnectivityManager type constants.
        shadowOf(cm).setNetworkInfo(0, info(0, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(1, info(1, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkChecker.isConnected(context));

        shadowOf(cm).setNetworkInfo(1, info(1, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkChecker.isConnected(context));

        // Mobile in CONNECTING with wifi down must still count as online.
        shadowOf(cm).setNetworkInfo(0, info(0, NetworkInfo.State.CONNECTING));
        assertTrue(NetworkChecker.isConnected(context));
    }

    @Test
    public void aWifiOnlyDeviceIsOnlineOverWifiAndOfflineWithoutIt() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A tablet without a mobile radio reports no mobile network type.
        shadowOf(cm).setNetworkInfo(0, null);
        shadowOf(cm).setNetworkInfo(1, info(1, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkChecker.isConnected(context));
        // Both helpers must read a missing mobile entry as down rather than fail on it.
        assertTrue(InterstitialAdHelper.isNetworkConnected(context));

        shadowOf(cm).setNetworkInfo(1, info(1, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkChecker.isConnected(context));
        assertFalse(InterstitialAdHelper.isNetworkConnected(context));
    }
}
