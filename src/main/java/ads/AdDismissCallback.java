/*
 * Moves the splash screen on when its full-screen ad ends. A dismissal and a failure to show both
 * call navigateNext, the failure after logging the ad error's message, while a shown ad only
 * writes a log line.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.footthrd_Splash_Screen;

public class AdDismissCallback extends FullScreenContentCallback {

    public final footthrd_Splash_Screen splashScreen;

    public AdDismissCallback(footthrd_Splash_Screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        splashScreen.navigateNext();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("LOG_TAG", adError.getMessage());
        splashScreen.navigateNext();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.e("TAG", "onAdDismissedFullScreenContent:====> show ");
    }
}
