/*
 * Builds the second screen: ad slots chosen by AppConfig, several views that open
 * AppConfig.qurekaLink in a custom tab, store and privacy links, and an optional horizontal list
 * of AppConfig.crossPromotionApps that scrolls by itself. That list is driven by a runnable that
 * reposts itself on the shared handler, together with AutoScroller and AdapterRefresher, which
 * read handler, horizontalLayoutManager and gamesAdapter from this activity. The start button
 * picks its next screen from the first true flag among checkAgreePolicy, checkGender,
 * checkInterest and checkUsername, or else MainActivity with this page's extras, in some modes
 * after an interstitial. Back opens StartActivity instead of finishing.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads.AppListAdapter;
import ads.BannerAdLoader;
import ads.BlockedAppChecker;
import ads.ExceptionIntentFactory;
import ads.IntentExtrasBuilder;
import ads.NetworkChecker;

import ads.AdHelper;
import remote.AppConfig;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;

public class SecondPage extends BaseActivity {
    /**
     * Every view field is assigned in onCreate after setContentView, and the click listeners set
     * there are the only users of these buttons.
     */
    public ImageView startButton, moreButton, rateButton, querakaButton, privacyButton;
    public ImageView gamezope1Image, gamezope2Image, gamezope3Image;
    public RelativeLayout adBannerLayout;
    public ShimmerFrameLayout querakaBanner;
    /**
     * Looked up only when the native ad mode is neither admob nor qureka; in every other case it
     * stays null.
     */
    public NativeAdLayout nativeAdLayout;
    public FrameLayout hscrollContainer;
    /**
     * Bound to the main looper and shared with AutoScroller and AdapterRefresher. Both the scroll
     * runnable and the restart post through it, so removeCallbacks on this one handler is what
     * halts the scroll.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only when onCreate builds the app list, that is, when a connection was reported and
     * moreApps is "1". Otherwise it stays null, and so do horizontalLayoutManager and
     * gamesAdapter.
     */
    public RecyclerView gridView;
    /**
     * AutoScroller reads this to find the last fully visible position and the item count.
     */
    public LinearLayoutManager horizontalLayoutManager;
    /**
     * AdapterRefresher re-attaches this same instance after detaching it, so it must not be
     * replaced while the scroll cycle is running.
     */
    public AppListAdapter gamesAdapter;
    /**
     * Shown or hidden by AppConfig.qurekaVisible near the end of onCreate.
     */
    public LinearLayout gamezopeLayout;

    /**
     * The superclass is never called, so back does not finish this page. StartActivity is opened
     * instead, after an ad when one is enabled. With the back ad enabled but a type other than
     * admob or qureka, it is opened at once, as with the back ad off.
     */
    @Override
    public void onBackPressed() {
        if (AppConfig.backpressIsInter && (AppConfig.adModeBackpress.equalsIgnoreCase("admob")
                || AppConfig.adModeBackpress.equalsIgnoreCase("qureka"))) {
            // The ad-off case and any ad type other than these two take the else branch below, and
            // that branch navigates at once.
            if (AppConfig.adModeBackpress.equalsIgnoreCase("admob")) {
                // StartActivity opens only from onAdFinished, so navigation waits for the ad flow to
                // report completion.
                AdHelper.showInterstitialAd(this, new AdHelper.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Built from SecondPage.this because a bare this here would be the
                        // anonymous callback, not an activity.
                        Intent myIntent = new Intent(SecondPage.this, StartActivity.class);
                        startActivity(myIntent);
                    }
                },true, BlockedAppChecker.isInBlockedList(0));


            } else if (AppConfig.adModeBackpress.equalsIgnoreCase("qureka")) {
                // StartActivity is started before the link, so the link opens on top of it. A
                // failure to open the link does not undo this navigation.
                Intent i = new Intent(SecondPage.this, StartActivity.class);
                startActivity(i);
                // Open the Qureka page in a Chrome custom tab, or in any browser if Chrome fails
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = new Bundle();
                    // The custom tabs protocol treats an intent as a tab request when this SESSION
                    // extra is present, even with a null binder.
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    // setPackage pins the intent to com.android.chrome. When that package is
                    // absent, startActivity throws ActivityNotFoundException and the catch takes
                    // over.
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                } catch (Exception e) {
                    // The fallback takes its intent from ExceptionIntentFactory with the caught
                    // exception, and never calls setPackage. As a result, any app that handles
                    // ACTION_VIEW for the link can receive it.
                    Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);
                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }

            }

        } else {
            // Back with no ad: StartActivity opens directly and this page stays in the stack,
            // since finish is never called.
            Intent i = new Intent(SecondPage.this, StartActivity.class);
            startActivity(i);

        }




    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call stays first, as Activity requires before anything else in onCreate.
        super.onCreate(savedInstanceState);
        // With qureka as adModeStart, the link opens before the layout is set. The
        // browser shows on top while this page builds underneath.
        if(AppConfig.adModeStart.equalsIgnoreCase("qureka")){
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
                        "android.support.customtabs.extra.SESSION", null, intent,
                        "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                );
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);
            }
        }
        // Every findViewById below depends on this layout, so all view lookups must stay after
        // this line.
        setContentView(R.layout.second_page);
        // adScreenTag is cleared before AdHelper.loadAd runs, and the same pair of steps repeats
        // as the last lines of onCreate.
        AppConfig.adScreenTag = "";

        AdHelper.loadAd(this);



        startButton = findViewById(R.id.start);
        moreButton = findViewById(R.id.more);
        privacyButton = findViewById(R.id.privacy);
        rateButton = findViewById(R.id.rate);
        querakaBanner = findViewById(R.id.qureka_banner);
        hscrollContainer = findViewById(R.id.hscrollContainer);
        adBannerLayout = findViewById(R.id.linear);

        // With secondNativeDisplay off, the whole adBannerLayout is hidden. With it on,
        // adModeNativeSecond picks the slot: admob loads a banner into hscrollContainer, qureka
        // shows querakaBanner, and any other value falls through to the Facebook native ad.
        if (AppConfig.secondNativeDisplay) {
            if (AppConfig.adModeNativeSecond.equalsIgnoreCase("admob")) {
                BannerAdLoader.loadBanner(this, hscrollContainer, AppConfig.secondAdmobNativeId);
            } else if (AppConfig.adModeNativeSecond.equalsIgnoreCase("qureka")) {
                // Only visibility changes here. The click listener on querakaBanner is attached
                // below whatever the mode, so it also works whenever the view happens to be
                // visible.
                querakaBanner.setVisibility(View.VISIBLE);

            } else {
                // Only this branch gives adBannerLayout a border drawable and looks up
                // nativeAdLayout.
                adBannerLayout.setBackgroundResource(R.drawable.adsborder);
                nativeAdLayout = findViewById(R.id.native_ad_container33);
                // Passes the application context rather than this activity, along with the native
                // ad id from AppConfig.
                AdHelper.loadNativeAd(getApplicationContext(), nativeAdLayout, AppConfig.secondFacebookNativeId);

            }


        } else {
            adBannerLayout.setVisibility(View.GONE);
        }


        // The first of two identical listeners on querakaBanner. A view keeps a single click
        // listener, so the one set later in onCreate replaces this one.
        querakaBanner.setOnClickListener(new View.OnClickListener() {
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
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });

        // The Qureka button gets a shake animation and the same link-opening behavior as the
        // banner.
        querakaButton = findViewById(R.id.querake);
        Animation animShake = AnimationUtils.loadAnimation
                (getApplicationContext(), R.anim.shake_animation);
        querakaButton.setAnimation(animShake);
        querakaButton.setOnClickListener(new View.OnClickListener() {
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
                    // Unlike the banner's fallback, this one starts from a plain ACTION_VIEW
                    // intent instead of ExceptionIntentFactory. Since setPackage is not called,
                    // any app that matches the link may open it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });


        // These three images all open qurekaLink, and their container's visibility is set by
        // qurekaVisible further down.
        gamezope1Image = findViewById(R.id.startpage_gamezope1);
        gamezope2Image = findViewById(R.id.startpage_gamezope2);
        gamezope3Image = findViewById(R.id.startpage_gamezope3);


        // Every path through this handler ends in the same destination chain. The branches differ
        // only in whether an interstitial comes first and which helper shows it.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With secondPageIsInter off, no ad is shown. With it on, adModeSecondPage selects
                // admob, qureka, or any other value, and that other value goes to
                // InterstitialAdHelper.
                if (AppConfig.secondPageIsInter) {


                    if (AppConfig.adModeSecondPage.equalsIgnoreCase("admob")) {
                        // When offline, the admob branch skips the ad entirely and navigates at
                        // once through the else branch.
                        if (NetworkChecker.isConnected(SecondPage.this)) {
                            // Navigation happens only from onAdFinished, so the next screen waits
                            // for AdHelper to report that the ad flow is done.
                            AdHelper.showInterstitialAd(SecondPage.this, new AdHelper.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    // The first true flag wins. For example, with checkAgreePolicy
                                    // false and checkGender true, SelectGender opens even if
                                    // checkInterest and checkUsername are also true. Only when all
                                    // four are false is MainActivity reached.
                                    if (AppConfig.checkAgreePolicy) {
                                        Intent i = new Intent(SecondPage.this, Activity_Policy.class);
                                        // FLAG_ACTIVITY_NEW_TASK is added for the four setup
                                        // screens but never for MainActivity.
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (AppConfig.checkGender) {
                                        Intent i = new Intent(SecondPage.this, SelectGender.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (AppConfig.checkInterest) {
                                        Intent i = new Intent(SecondPage.this, Sel_interest.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (AppConfig.checkUsername) {
                                        Intent i = new Intent(SecondPage.this, SelectUsername.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else {
                                        // MainActivity gets a copy of this page's launch extras.
                                        // Both getIntent() and getExtras() are checked because a
                                        // launch may carry no extras bundle.
                                        Intent i = new Intent(SecondPage.this, MainActivity.class);
                                        if (SecondPage.this.getIntent() != null  && SecondPage.this.getIntent() .getExtras() != null ) {
                                            i.putExtras(SecondPage.this.getIntent() .getExtras());
                                        }

                                        startActivity(i);

                                    }
                                }
                            },true,BlockedAppChecker.isInBlockedList(0));
                        } else {
                            // The same destination chain as in onAdFinished, run directly because
                            // there is no connection for an ad.
                            if (AppConfig.checkAgreePolicy) {
                                Intent i = new Intent(SecondPage.this, Activity_Policy.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } else if (AppConfig.checkGender) {
                                Intent i = new Intent(SecondPage.this, SelectGender.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } else if (AppConfig.checkInterest) {
                                Intent i = new Intent(SecondPage.this, Sel_interest.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } else if (AppConfig.checkUsername) {
                                Intent i = new Intent(SecondPage.this, SelectUsername.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(SecondPage.this, MainActivity.class);
                                if (SecondPage.this.getIntent() != null  && SecondPage.this.getIntent() .getExtras() != null ) {
                                    i.putExtras(SecondPage.this.getIntent() .getExtras());
                                }

                                startActivity(i);

                            }
                        }
                    } else if (AppConfig.adModeSecondPage.equalsIgnoreCase("qureka")) {
                        // The qureka mode shows nothing at this point and goes straight to the
                        // destination chain.
                        if (AppConfig.checkAgreePolicy) {
                            Intent i = new Intent(SecondPage.this, Activity_Policy.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);

                        } else if (AppConfig.checkGender) {
                            Intent i = new Intent(SecondPage.this, SelectGender.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);

                        } else if (AppConfig.checkInterest) {
                            Intent i = new Intent(SecondPage.this, Sel_interest.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);

                        } else if (AppConfig.checkUsername) {
                            Intent i = new Intent(SecondPage.this, SelectUsername.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(SecondPage.this, MainActivity.class);
                            if (SecondPage.this.getIntent() != null  && SecondPage.this.getIntent() .getExtras() != null ) {
                                i.putExtras(SecondPage.this.getIntent() .getExtras());
                            }

                            startActivity(i);

                        }
                    } else {


                        // Any mode value other than admob or qureka lands here, including
                        // unexpected strings, and uses AppConfig.secondPageFacebookInterId.
                        if (InterstitialAdHelper.isNetworkConnected(SecondPage.this)) {
                            // Navigation runs only when InterstitialAdHelper calls onFinished on
                            // the DismissCallback.
                            InterstitialAdHelper.getInstance().showInterstitial(SecondPage.this, AppConfig.secondPageFacebookInterId, new InterstitialAdHelper.DismissCallback() {
                                @Override
                                public void onFinished() {
                                    if (AppConfig.checkAgreePolicy) {
                                        Intent i = new Intent(SecondPage.this, Activity_Policy.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (AppConfig.checkGender) {
                                        Intent i = new Intent(SecondPage.this, SelectGender.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (AppConfig.checkInterest) {
                                        Intent i = new Intent(SecondPage.this, Sel_interest.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (AppConfig.checkUsername) {
                                        Intent i = new Intent(SecondPage.this, SelectUsername.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else {
                                        Intent i = new Intent(SecondPage.this, MainActivity.class);
                                        if (SecondPage.this.getIntent() != null  && SecondPage.this.getIntent() .getExtras() != null ) {
                                            i.putExtras(SecondPage.this.getIntent() .getExtras());
                                        }

                                        startActivity(i);

                                    }
                                }
                            });
                        } else {
                            // When offline, this path also skips the ad and navigates at once.
                            if (AppConfig.checkAgreePolicy) {
                                Intent i = new Intent(SecondPage.this, Activity_Policy.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } else if (AppConfig.checkGender) {
                                Intent i = new Intent(SecondPage.this, SelectGender.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } else if (AppConfig.checkInterest) {
                                Intent i = new Intent(SecondPage.this, Sel_interest.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } else if (AppConfig.checkUsername) {
                                Intent i = new Intent(SecondPage.this, SelectUsername.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(SecondPage.this, MainActivity.class);
                                if (SecondPage.this.getIntent() != null  && SecondPage.this.getIntent() .getExtras() != null ) {
                                    i.putExtras(SecondPage.this.getIntent() .getExtras());
                                }

                                startActivity(i);

                            }
                        }

                    }


                } else {
                    // This is the no-ad path, taken whenever secondPageIsInter is false, whatever
                    // adModeSecondPage holds.
                    if (AppConfig.checkAgreePolicy) {
                        Intent i = new Intent(SecondPage.this, Activity_Policy.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } else if (AppConfig.checkGender) {
                        Intent i = new Intent(SecondPage.this, SelectGender.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } else if (AppConfig.checkInterest) {
                        Intent i = new Intent(SecondPage.this, Sel_interest.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } else if (AppConfig.checkUsername) {
                        Intent i = new Intent(SecondPage.this, SelectUsername.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(SecondPage.this, MainActivity.class);
                        if (SecondPage.this.getIntent() != null  && SecondPage.this.getIntent() .getExtras() != null ) {
                            i.putExtras(SecondPage.this.getIntent() .getExtras());
                        }

                        startActivity(i);

                    }
                }


            }
        });
        // The developer page URL is built by appending AppConfig.developerId to the fixed query
        // prefix and opened with a generic ACTION_VIEW intent, so whichever app the system picks
        // for the URL handles it.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder  url= new StringBuilder("https://play.google.com/store/apps/developer?id=");
                url.append(AppConfig.developerId);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));

            }
        });
        // Unlike the link views, this opens AppConfig.privacyPolicy with no custom-tab extras and
        // no package.
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Where this leads depends entirely on AppConfig.privacyPolicy.
                Intent startIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppConfig.privacyPolicy));
                startActivity(startIntent);

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends getPackageName(), so the link always targets the installed app's own
                // store listing, whatever its package name is.
                StringBuilder  url= new StringBuilder("https://play.google.com/store/apps/details?id=");
                url.append(getPackageName());

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));

            }
        });


        // The app list is set up only when a connection is reported at creation and moreApps is
        // exactly "1". Unlike the ad type checks, this comparison is case-sensitive. Otherwise
        // gridView, the layout manager and the adapter stay null, and no AutoScroller is created.
        if (NetworkChecker.isConnected(getApplicationContext())) {

            if ( AppConfig.moreApps.equals("1")) {
                // Horizontal with reverseLayout false, so position 0 sits at the left. That is
                // where the adapter reset in AdapterRefresher brings the list back to.
                horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                        false);

                gridView = findViewById(R.id.gridView1);
                // Tells RecyclerView that adapter content changes do not change its own size, so
                // those changes need no relayout of the view itself.
                gridView.setHasFixedSize(true);
                gridView.setLayoutFrozen(true);
                gridView.setLayoutManager(horizontalLayoutManager);
                // The adapter is built from AppConfig.crossPromotionApps and the application
                // context. AdapterRefresher later re-attaches this same instance.
                gamesAdapter = new AppListAdapter(getApplicationContext(),
                        AppConfig.crossPromotionApps);
                gridView.setAdapter(gamesAdapter);

                // Keeps the app list scrolling sideways until AutoScroller stops it at the end
                Runnable scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // It reposts itself every 10 ms until the page is gone. Otherwise only
                        // handler.removeCallbacks with this same instance stops it, which is why
                        // AutoScroller receives it.
                        if (isDestroyed()) {
                            return;
                        }
                        // Moves 30 px every 10 ms, nominally 3000 px per second, though the real
                        // rate depends on how often the main looper gets to this runnable. Each
                        // scroll triggers AutoScroller.onScrolled.
                        gridView.scrollBy(30, 0);
                        handler.postDelayed(this, 10);
                    }
                };

                // AutoScroller receives this same Runnable instance, because removeCallbacks
                // matches by instance and a different object would leave the pending posts
                // running.
                gridView.addOnScrollListener(new AutoScroller(this, scrollRunnable));
                // The first scroll starts 2000 ms after creation, the same pause AdapterRefresher
                // waits before resuming. A full cycle therefore reaches the end, waits 2000 ms,
                // jumps back to the first item, and waits another 2000 ms before scrolling again.
                handler.postDelayed(scrollRunnable, 2000);

            }
        }


        gamezopeLayout = findViewById(R.id.linear_gamezope1);


        // This replaces the listener set earlier on querakaBanner, and the behavior is identical,
        // including the ExceptionIntentFactory fallback.
        querakaBanner.setOnClickListener(new View.OnClickListener() {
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
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });


        // qurekaVisible controls only gamezopeLayout. The three gamezope images get their click
        // listeners whatever its value.
        if (AppConfig.qurekaVisible) {
            gamezopeLayout.setVisibility(View.VISIBLE);
        } else {
            gamezopeLayout.setVisibility(View.GONE);
        }

        // All three images open qurekaLink the same way, and like querakaButton their fallback
        // starts from a plain ACTION_VIEW intent.
        gamezope1Image.setOnClickListener(new View.OnClickListener() {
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
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });

        // Same behavior as the first image.
        gamezope2Image.setOnClickListener(new View.OnClickListener() {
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
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });

        // Same behavior as the first image.
        gamezope3Image.setOnClickListener(new View.OnClickListener() {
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
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra(
                            "android.support.customtabs.extra.SESSION", null, intent,
                            "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary
                    );
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });

        Window window = this.getWindow();
        // setStatusBarColor takes effect only while the window draws system bar backgrounds and
        // translucent status is off, so both flag changes must come before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Reads colorPrimaryDark through the single-argument Resources.getColor.
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        // Repeats the clear-and-load pair from the start of onCreate, here as the final step after
        // every view and listener is set up.
        AppConfig.adScreenTag = "";

        AdHelper.loadAd(this);


    }

}
