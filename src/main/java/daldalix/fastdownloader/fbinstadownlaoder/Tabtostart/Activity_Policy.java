/*
 * The onboarding policy page plus shared package-private helpers. onCreate fills the ad slots
 * through loadSlots and, on continue, calls next with page 1. next shows an AdMob interstitial
 * when allowed, then calls openNext. openNext picks the first later page the config turns on,
 * forwards the extras and finishes the page.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;

import ads.AdHelper;
import ads.BannerAdLoader;
import ads.NetworkChecker;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;
import remote.AppConfig;

/**
 * First onboarding page: the privacy policy to agree to. The pages run policy, gender, interest,
 * username, each shown only when the config turns it on, then MainActivity with the extras this page
 * got.
 */
public class Activity_Policy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        loadSlots(this, AppConfig.agreeNative, AppConfig.agreePageNativeAds, AppConfig.adNativeAgreePage,
                AppConfig.facebookNativeAgreePage, AppConfig.agreeBannerDisplay, AppConfig.adModeBannerAgree,
                AppConfig.agreeAdmobBannerId, AppConfig.agreeFacebookBannerId);
        // Page 1 is the policy page, so openNext looks at gender first.
        findViewById(R.id.continue_app).setOnClickListener(v -> next(this, 1, AppConfig.isInterAgree, AppConfig.agreeAds));
    }

    /**
     * Fills the native slot and the banner slot of an onboarding page: "admob" loads an AdMob ad,
     * "qureka" shows no ad, any other value an Audience Network ad; a slot turned off is hidden.
     */
    static void loadSlots(Activity page, boolean nativeOn, String nativeMode, String admobNativeId, String fbNativeId,
                          boolean bannerOn, String bannerMode, String admobBannerId, String fbBannerId) {
        ViewGroup admobNative = page.findViewById(R.id.hscrollContainer);
        if (!nativeOn) {
            // Hides the whole linear container, not only the ad view.
            page.findViewById(R.id.linear).setVisibility(View.GONE);
        } else if (nativeMode.equalsIgnoreCase("admob")) {
            BannerAdLoader.loadNativeAd(page, admobNative, admobNativeId);
        } else if (!nativeMode.equalsIgnoreCase("qureka")) {
            NativeAdLayout fbNative = page.findViewById(R.id.native_ad_container33);
            AdHelper.loadNativeAd(page, fbNative, fbNativeId);
        }
        RelativeLayout banner = page.findViewById(R.id.adViewContainer);
        // The banner container is never hidden here: when it is off or in qureka mode it stays as
        // laid out. The mode is compared without regard to case.
        if (bannerOn && bannerMode.equalsIgnoreCase("admob")) {
            BannerAdLoader.loadBanner(page, banner, admobBannerId);
        } else if (bannerOn && !bannerMode.equalsIgnoreCase("qureka")) {
            AdHelper.loadBannerAd(page, banner, fbBannerId);
        }
    }

    /**
     * Leaves onboarding page number done (1 policy .. 4 username) for the next page the config turns
     * on, after the page's interstitial when it is on, its network is "admob" and the device is online.
     */
    static void next(Activity page, int done, boolean interOn, String interMode) {
        // A non-admob mode or no connection skips the ad and moves on at once.
        if (interOn && interMode.equalsIgnoreCase("admob") && NetworkChecker.isConnected(page)) {
            AdHelper.showInterstitialAd(page, () -> openNext(page, done), true, false);
        } else {
            openNext(page, done);
        }
    }

    static void openNext(Activity page, int done) {
        Class<?> next = MainActivity.class;
        // Takes the first page after done that the config turns on. With done 1, gender off and
        // interest on, the next page is Sel_interest; with none on, it is MainActivity.
        if (done < 2 && AppConfig.checkGender) {
            next = SelectGender.class;
        } else if (done < 3 && AppConfig.checkInterest) {
            next = Sel_interest.class;
        } else if (done < 4 && AppConfig.checkUsername) {
            next = SelectUsername.class;
        }
        Intent intent = new Intent(page, next);
        // Copies the extras forward, so they reach MainActivity through every page in between.
        if (page.getIntent().getExtras() != null) {
            intent.putExtras(page.getIntent().getExtras());
        }
        page.startActivity(intent);
        // Finishing the page means back from the next page does not return here.
        page.finish();
    }
}
