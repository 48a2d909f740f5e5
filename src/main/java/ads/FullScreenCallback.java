/*
 * Tracks the app-open ad's full-screen life on the shared AppOpenManager. Showing sets the static
 * isShowingAd flag. Dismissal clears the held ad and the flag, then loads a replacement.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppOpenManager;

/**
 * The app-open ad's show callback: while shown no other is shown; on dismissal the ad is dropped and
 * the next one loaded.
 */
public class FullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public FullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A dismissed ad can't be shown again, so the reference is dropped before loadAd fills it
        // anew.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
