/*
 * Loads and displays ads from two networks through static state. The Facebook Audience Network
 * helpers inflate a native ad into a given NativeAdLayout once it loads, or attach a banner to a
 * RelativeLayout. The AdMob interstitial is held in one static field. loadAd fills it ahead of
 * time, and showInterstitialAd either shows the held ad or loads one on demand. The private show
 * step takes the ad out of the field before displaying it, so each loaded interstitial is shown at
 * most once, and each path ends in the caller's AdCallback once the ad closes, fails or is
 * skipped.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import common.LoadingDialog;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import remote.AppConfig;

public class AdHelper {

    /**
     * Called when a full-screen ad has closed, or when none was shown.
     */
    public interface AdCallback {
        void onAdFinished();
    }

    /**
     * These three fields are shared with the native listener below. The latest loadNativeAd call
     * overwrites all of them, so the listener fills whichever container and context were passed
     * last.
     */
    public static NativeAd nativeAd;
    public static NativeAdLayout adLayout;
    public static Context appContext;

    public static void loadNativeAd(Context context, NativeAdLayout adContainer, String placementId) {
        adLayout = adContainer;
        appContext = context;

        nativeAd = new NativeAd(context, placementId);

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("DDD", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A response for an ad that a later loadNativeAd call has replaced is ignored,
                // because nativeAd now points to the newer object.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Clears any earlier view registration before the freshly inflated layout is
                // registered at the end of this method.
                nativeAd.unregisterView();

                LayoutInflater inflater = LayoutInflater.from(appContext);
                // The layout is inflated against adLayout to get its layout parameters but is not
                // attached, then it is added explicitly on the next line.
                View adView = inflater.inflate(R.layout.item_native_ad, adLayout, false);
                adLayout.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(appContext, nativeAd, adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                MediaView adIcon = adView.findViewById(R.id.native_ad_icon);
                TextView title = adView.findViewById(R.id.native_ad_title);
                MediaView mediaView = adView.findViewById(R.id.native_ad_media);
                TextView social = adView.findViewById(R.id.native_ad_social_context);
                TextView desc = adView.findViewById(R.id.native_ad_body);
                TextView sponsored = adView.findViewById(R.id.native_ad_sponsored_label);
                Button cta = adView.findViewById(R.id.native_ad_call_to_action);

                title.setText(nativeAd.getAdvertiserName());
                desc.setText(nativeAd.getAdBodyText());
                social.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                cta.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                cta.setText(nativeAd.getAdCallToAction());
                sponsored.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button are passed as clickable. The media
                // view and icon go to the SDK separately in the registration call.
                ArrayList<View> clickables = new ArrayList<>();
                clickables.add(title);
                clickables.add(cta);

                nativeAd.registerViewForInteraction(adView, mediaView, adIcon, clickables);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Creates a 50-dp-high banner and adds it to the container before the load starts. Its
     * listener handles no event, so a failed load leaves the empty view in place.
     */
    public static void loadBannerAd(Context context, RelativeLayout adContainer, String placementId) {
        AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * The preloaded AdMob interstitial (AppConfig.adinterMain); null until a load succeeds, and again
     * once it is shown.
     */
    public static InterstitialAd interstitialAd;

    /** Preloads the AdMob interstitial of AppConfig.adinterMain, unless one is held already. */
    public static void loadAd(Activity activity) {
        // A held ad is kept. A failed load is not handled here, so the field stays null and the
        // next call tries again.
        if (interstitialAd != null) {
            return;
        }
        InterstitialAd.load(activity, AppConfig.adinterMain, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /**
     * Shows the AdMob interstitial, then calls back on the main looper once it is dismissed. None is
     * shown when blocked; an ad not loaded yet is loaded first, behind a LoadingDialog when showLoader,
     * and a failed load calls back at once.
     */
    public static void showInterstitialAd(Activity activity, AdCallback callback, boolean showLoader, boolean blocked) {
        if (blocked) {
            // The callback is posted to the main looper rather than called directly, so it runs
            // after this method returns even when nothing is shown.
            new Handler(Looper.getMainLooper()).post(callback::onAdFinished);
            return;
        }
        if (interstitialAd != null) {
            show(activity, callback);
            return;
        }
        final LoadingDialog loader = showLoader ? new LoadingDialog(activity) : null;
        if (loader != null) {
            loader.show();
        }
        InterstitialAd.load(activity, AppConfig.adinterMain, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        if (loader != null) {
                            loader.dismiss();
                        }
                        // The ad is stored first because show reads it from the field and clears
                        // the field again.
                        interstitialAd = ad;
                        show(activity, callback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (loader != null) {
                            loader.dismiss();
                        }
                        // A failed load leaves interstitialAd null and finishes at once, so the
                        // caller still moves on.
                        callback.onAdFinished();
                    }
                });
    }

    private static void show(Activity activity, AdCallback callback) {
        // Taking the ad out of the field before showing it means a second call cannot show the
        // same ad, and the next loadAd or showInterstitialAd fetches a fresh one.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        // The callback is set before show so that both a dismissal and a failure to show end in
        // onAdFinished for this call.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                callback.onAdFinished();
            }
        });
        ad.show(activity);
    }
}
