/*
 * Decides where the splash screen goes after a VPN connection attempt reported through
 * ServiceCallback. A state change opens HomeVpn, and an error opens one of three start screens
 * chosen by AppConfig flags. Every path starts the next activity in a new task and then finishes
 * the splash, so the splash does not remain after either callback.
 */
package ads;

import android.content.Intent;

import callbacks.ServiceCallback;
import remote.AppConfig;
import errors.VpnConnection;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.SecondPage;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.StartActivity;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.footthrd_Splash_Screen;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;

public class SplashNavigator implements ServiceCallback<VpnState> {

    public final footthrd_Splash_Screen splashScreen;

    public SplashNavigator(footthrd_Splash_Screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onStateChanged(VpnState vpnState) {
        // The state value is not inspected, so every reported VpnState leads to HomeVpn.
        Intent intent = new Intent(splashScreen, HomeVpn.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashScreen.startActivity(intent);
        splashScreen.finish();
    }

    @Override
    public void onError(VpnConnection vpnConnection) {
        // firstPage wins over secondVisible, and MainActivity opens only when both are
        // false. Every branch finishes the splash.
        if (AppConfig.firstPage) {
            Intent intent = new Intent(splashScreen, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashScreen.startActivity(intent);
            splashScreen.finish();
        } else if (AppConfig.secondVisible) {
            Intent intent = new Intent(splashScreen, SecondPage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashScreen.startActivity(intent);
            splashScreen.finish();
        } else {
            Intent intent = new Intent(splashScreen, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashScreen.startActivity(intent);
            splashScreen.finish();
        }
    }
}
