/*
 * Intermediate screen on the way to MainActivity. On a first creation it may open an external web
 * link in a Custom Tab before its layout appears. It then fills one native-ad slot and one banner
 * slot according to remote flags and network names in AppConfig: "admob" uses BannerAdLoader, a
 * second value reveals an in-house clickable banner, and any other value uses AdHelper with the
 * facebook ids. The continue button always reaches MainActivity and forwards the launch extras,
 * and back press may show an ad or open the link before closing. The same Custom Tab launch, with
 * its exception fallback, appears four times.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads.AdHelper;
import remote.AppConfig;

import ads.BannerAdLoader;
import ads.BlockedAppChecker;
import ads.ExceptionIntentFactory;
import ads.IntentExtrasBuilder;
import ads.NetworkChecker;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;

public class SelectUsername extends Activity {

    /**
     * Shimmer layouts that act as in-house banners; they are visible only for the second network
     * value, and each one opens the link on click.
     */
    public ShimmerFrameLayout mainActBanner, qurekaBannerLayout;
    public RelativeLayout topAdContainer, bottomAdContainer;
    public RelativeLayout contentLayout;
    public NativeAdLayout nativeAdContainer;
    public FrameLayout horizontalScrollContainer;

    @Override
    public void onBackPressed() {
        // With back ads on, "admob" closes the screen after its ad, the second network value closes
        // it and opens its link, and any other value closes it at once, as with back ads off.
        if (AppConfig.backpressIsInter && (AppConfig.adModeBackpress.equalsIgnoreCase("admob")
                || AppConfig.adModeBackpress.equalsIgnoreCase("qureka"))) {
            if (AppConfig.adModeBackpress.equalsIgnoreCase("admob")) {
                // finish runs from the callback, after the ad flow ends.
                AdHelper.showInterstitialAd(SelectUsername.this, new AdHelper.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        finish();
                    }
                }, true, BlockedAppChecker.isInBlockedList(0));
            } else if (AppConfig.adModeBackpress.equalsIgnoreCase("qureka")) {
                // finish is called before the launch, so this screen closes whether or not the
                // link opens.
                finish();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Bundle extras = new Bundle();
                    // A session extra, even a null one, is what marks the view intent as a Custom
                    // Tabs request to the browser.
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setPackage("com.android.chrome");
                    // The address is read from AppConfig at each launch, so a value updated after
                    // creation is used.
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    // The extras bundle goes in both as intent extras and as the options argument
                    // of startActivity.
                    startActivity(intent, extras);


                } catch (Exception e) {

                    // If the pinned browser launch throws, ExceptionIntentFactory builds the
                    // intent from the caught exception, and unlike the try block this path calls
                    // no setPackage.
                    Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);

                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION",
                            null,
                            intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR",
                            R.color.colorPrimary
                    );

                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                }

            }

        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When interestAds is qureka, the link opens before the layout is set, on the first
        // onCreate only, not again when the screen is recreated.
        if (savedInstanceState == null && AppConfig.interestAds.equalsIgnoreCase("qureka")) {

            // The same Custom Tab intent and fallback as in onBackPressed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                Bundle extras = new Bundle();
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extras);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setPackage("com.android.chrome");
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);


            } catch (Exception e) {

                Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);

                Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                        "android.support.customtabs.extra.SESSION",
                        null,
                        intent,
                        "android.support.customtabs.extra.TOOLBAR_COLOR",
                        R.color.colorPrimary
                );

                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);
            }

        }
        // This screen is still created and sits beneath any link opened above.
        setContentView(R.layout.activity_sel_username);
        ImageView continueButton = findViewById(R.id.continue_app);

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every path ends in MainActivity with the incoming extras; only the ad shown
                // first differs. With ads on, only "admob" shows one; any other network value
                // opens MainActivity at once.
                if (AppConfig.isInterUsername) {

                    if (AppConfig.usernameAds.equalsIgnoreCase("admob")) {
                        if (NetworkChecker.isConnected(SelectUsername.this)) {

                            // MainActivity starts from the callback once the ad flow ends.
                            AdHelper.showInterstitialAd(SelectUsername.this, new AdHelper.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    Intent i = new Intent(SelectUsername.this, MainActivity.class);
                                    // Extras are copied only when the launch intent has some;
                                    // otherwise MainActivity gets a bare intent.
                                    if (getIntent() != null && getIntent().getExtras() != null) {
                                        i.putExtras(getIntent().getExtras());
                                    }
                                    startActivity(i);
                                    // Finishing removes this screen, so going back from
                                    // MainActivity does not return here.
                                    finish();
                                }

                            }, true, BlockedAppChecker.isInBlockedList(0));

                        } else {
                            // Offline, the ad is skipped and MainActivity opens at once with the
                            // same extras.
                            Intent i = new Intent(SelectUsername.this, MainActivity.class);
                            if (getIntent() != null && getIntent().getExtras() != null) {
                                i.putExtras(getIntent().getExtras());
                            }
                            startActivity(i);
                            finish();


                        }

                    } else {

                        Intent i = new Intent(SelectUsername.this, MainActivity.class);
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            i.putExtras(getIntent().getExtras());
                        }
                        startActivity(i);
                        finish();
                    }
                } else {

                    Intent i = new Intent(SelectUsername.this, MainActivity.class);
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        i.putExtras(getIntent().getExtras());
                    }
                    startActivity(i);
                    finish();
                }
            }
        });




        qurekaBannerLayout = findViewById(R.id.qureka_banner);

        horizontalScrollContainer = findViewById(R.id.hscrollContainer);
        contentLayout = findViewById(R.id.linear);


        // Native slot: "admob" loads through BannerAdLoader into horizontalScrollContainer with
        // adNativeUsernamePage. Any value other than the two named ones gives contentLayout a
        // border and loads through AdHelper into native_ad_container33.
        if (AppConfig.usernameNative) {
            if (AppConfig.usernamePageNativeAds.equalsIgnoreCase("admob")) {
                BannerAdLoader.loadNativeAd(SelectUsername.this, horizontalScrollContainer, AppConfig.adNativeUsernamePage);
            } else if (AppConfig.usernamePageNativeAds.equalsIgnoreCase("qureka")) {
                // The second value shows the in-house banner instead of making any ad library
                // call.
                qurekaBannerLayout.setVisibility(View.VISIBLE);
            } else {

                contentLayout.setBackgroundResource(R.drawable.adsborder);


                nativeAdContainer = findViewById(R.id.native_ad_container33);
                // This container is looked up only in this branch, so nativeAdContainer stays null
                // on the other paths.
                AdHelper.loadNativeAd(getApplicationContext(), nativeAdContainer, AppConfig.facebookNativeUsernamePage);


            }

        } else {
            // Hiding contentLayout removes the native slot from the layout, and no ad is loaded
            // into it.
            contentLayout.setVisibility(View.GONE);
        }


        // Opens the same link, with the same fallback, as the back press and first-creation paths.
        qurekaBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Bundle extras = new Bundle();
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);


                } catch (Exception e) {

                    Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);

                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION",
                            null,
                            intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR",
                            R.color.colorPrimary
                    );

                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                }

            }
        });


        // Both fields look up R.id.adViewContainer, so they are one view: the border and the
        // banner below land in the same container.
        topAdContainer = findViewById(R.id.adViewContainer);
        bottomAdContainer = findViewById(R.id.adViewContainer);
        mainActBanner = findViewById(R.id.main_act_banner);




        // With the banner flag off, nothing is loaded and mainActBanner keeps its layout
        // visibility.
        if (AppConfig.usernameBannerDisplay) {
            if (AppConfig.adModeBannerUsername.equalsIgnoreCase("admob")) {
                BannerAdLoader.loadBanner(SelectUsername.this, bottomAdContainer, AppConfig.usernameAdmobBannerId);
            } else if (AppConfig.adModeBannerUsername.equalsIgnoreCase("qureka")) {
                // mainActBanner is revealed here; its click handler is attached below no matter
                // which branch runs.
                mainActBanner.setVisibility(View.VISIBLE);
            } else {

                // Only this branch gets the border; the "admob" branch loads into the same
                // container without it.
                topAdContainer.setBackgroundResource(R.drawable.adsborder);
                AdHelper.loadBannerAd(SelectUsername.this, bottomAdContainer, AppConfig.usernameFacebookBannerId);


            }
        }


        // The same launch and fallback as the native-slot banner above.
        mainActBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Bundle extras = new Bundle();
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);


                } catch (Exception e) {

                    Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);

                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION",
                            null,
                            intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR",
                            R.color.colorPrimary
                    );

                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                }

            }
        });
    }
}
