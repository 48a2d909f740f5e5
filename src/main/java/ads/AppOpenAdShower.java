package ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.footthrd_Splash_Screen;

public class AppOpenAdShower implements Runnable {

    public final AppOpenAdCallback parent;
    public final AppOpenAd ad;

    public AppOpenAdShower(AppOpenAdCallback parent, AppOpenAd ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void run() {
        // The user left the splash within the wait; its dialog is gone and nothing is shown.
        if (parent.splashScreen.isDestroyed()) {
            return;
        }
        // progressDialog is static and must still be non-null when this runs, two seconds after
        // loading.
        footthrd_Splash_Screen.progressDialog.dismiss();
        ad.show(parent.splashScreen);
        // Dismissal or show failure goes through the splash screen's fullScreenCallback, which
        // leads to the next screen.
        ad.setFullScreenContentCallback(parent.splashScreen.fullScreenCallback);
        parent.splashScreen.appOpenAd = ad;
    }
}
