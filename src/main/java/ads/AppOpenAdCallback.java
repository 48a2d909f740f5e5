/*
 * Handles the load result of the splash screen's app-open ad. A failed load moves the splash on
 * unless the activity is already destroyed. A loaded ad is handed to an AppOpenAdShower, which
 * runs two seconds later through a Handler on the calling thread's looper.
 */
package ads;

import android.os.Handler;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.footthrd_Splash_Screen;

public class AppOpenAdCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final footthrd_Splash_Screen splashScreen;

    public AppOpenAdCallback(footthrd_Splash_Screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // A splash that the user has already left opens nothing.
        if (splashScreen.isDestroyed()) {
            return;
        }
        splashScreen.navigateNext();
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        Handler handler = new Handler();
        handler.postDelayed(new AppOpenAdShower(this, appOpenAd), 2000);
    }
}
