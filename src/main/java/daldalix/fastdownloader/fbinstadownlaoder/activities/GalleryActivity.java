/*
 * Shows a four-tab gallery (StatusSaverFragment, StatusPicFragment, InstaImageFragment,
 * AudioFragment) and wraps back presses, tab switches, a banner slot and a timed popup in ad logic
 * driven by flags and mode strings read from AppConfig. Each mode string picks one of three paths.
 * The first shows an interstitial through AdHelper and runs the action from its callback. The
 * second opens AppConfig.qurekaLink in the browser. The third shows an interstitial through
 * InterstitialAdHelper. Every browser launch is built the same way: a Custom Tabs intent pinned to
 * the Chrome package, with a catch branch that rebuilds it through ExceptionIntentFactory and
 * IntentExtrasBuilder. A Handler posts the popup after each resume, onPause clears it, and the
 * dialogShown flag keeps at most one popup open at a time.
 */
package daldalix.fastdownloader.fbinstadownlaoder.activities;

import base.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import remote.AppConfig;
import ads.AdHelper;

import ads.BannerAdLoader;
import ads.BlockedAppChecker;
import ads.ExceptionIntentFactory;
import ads.IntentExtrasBuilder;
import ads.NetworkChecker;

import fragments.AudioFragment;
import fragments.InstaImageFragment;
import fragments.StatusPicFragment;
import fragments.StatusSaverFragment;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;
import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * Each mode string is compared by calling equalsIgnoreCase on the string itself, so it must not be
 * null. Any value other than the two named ones, an empty string included, falls through to the
 * InterstitialAdHelper branch.
 */
public class GalleryActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Both fields are looked up from the same view id in onCreate, so they point to one view, and
     * the fallback banner's border background and the banner itself land on it.
     */
    public RelativeLayout adBorderLayout, adContainer;
    public ShimmerFrameLayout shimmerBanner;
    /**
     * Used as a boolean: 1 while a popup from onResume is on screen, 0 otherwise. It is set before
     * the dialog is built and cleared only by the dialog's two click handlers.
     */
    public int dialogShown = 0;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * the main thread's looper. onResume posts to it and onPause empties it.
     */
    public Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        // With the flag off, or offline in an ad branch, the activity simply finishes. In the ad
        // branches finish() runs from the ad's callback, so the activity stays until the ad is
        // done.
        if (AppConfig.backpressIsInter) {
            if (AppConfig.adModeBackpress.equalsIgnoreCase("admob")) {

                // AdMob exit ad
                if (NetworkChecker.isConnected(GalleryActivity.this)) {
                    AdHelper.showInterstitialAd(GalleryActivity.this,
                            new AdHelper.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    finish();
                                }
                            },
                            true, BlockedAppChecker.isInBlockedList(0));
                } else {
                    finish();
                }

            } else if (AppConfig.adModeBackpress.equalsIgnoreCase("qureka")) {

                // External link on exit
                finish();
                // finish() above only marks the activity to end; this method keeps running, so the
                // link still opens from it. Leaving the browser then returns to whatever was under
                // the gallery, not to the gallery.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A SESSION extra, even with a null binder, marks the VIEW intent as a Custom
                    // Tabs request, so Chrome shows the page in a tab over the app instead of as a
                    // plain browser launch.
                    Bundle extras = new Bundle();
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // Chrome is not installed, which sends control to the catch branch.
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                } catch (Exception e) {
                    // Chrome unavailable: open the link without a fixed package
                    Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);
                    Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null, intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                }

            } else {

                // Fallback network exit ad
                if (InterstitialAdHelper.isNetworkConnected(GalleryActivity.this)) {
                    // Unlike the admob branch, connectivity here is checked through
                    // InterstitialAdHelper's own method, and the back-press ad id from AppConfig
                    // is passed in.
                    InterstitialAdHelper.getInstance().showInterstitial(
                            GalleryActivity.this,
                            AppConfig.backpressFacebookInterId,
                            new InterstitialAdHelper.DismissCallback() {
                                @Override
                                public void onFinished() {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Sets up in this order: optional link launch, layout, banner slot, shimmer click, toolbar,
     * tabs and pager, then the tab listener. Views can only be found after setContentView, so the
     * link launch is the only step that runs before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When icGalleryAds is "qureka", the external link opens before the layout is set. The
        // gallery is still built and stays underneath the link.
        if (AppConfig.icGalleryAds.equalsIgnoreCase("qureka")) {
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
                Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null, intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);
            }
        }
        setContentView(R.layout.activity_gallery);
        adBorderLayout = findViewById(R.id.adViewContainer);
        adContainer = findViewById(R.id.adViewContainer);
        shimmerBanner = findViewById(R.id.main_act_banner);
        // With the flag off, no banner is requested and the slot stays as the layout defines it.
        // The shimmer's click listener below is attached either way.
        if (AppConfig.galleryBannerDisplay) {

            if (AppConfig.adModeBannerGallery.equalsIgnoreCase("admob")) {

                // AdMob banner
                BannerAdLoader.loadBanner(GalleryActivity.this, adContainer, AppConfig.galleryAdmobBannerId);
            } else if (AppConfig.adModeBannerGallery.equalsIgnoreCase("qureka")) {

                // Custom banner (Qureka)
                shimmerBanner.setVisibility(View.VISIBLE);
            } else {

                // Fallback network banner
                adBorderLayout.setBackgroundResource(R.drawable.adsborder);
                AdHelper.loadBannerAd(GalleryActivity.this, adContainer, AppConfig.galleryFacebookBannerId);
            }

        }
        // Registered in every mode, but a click needs the shimmer to be visible, and the link mode
        // above is the only step in this method that makes it so.
        shimmerBanner.setOnClickListener(view -> {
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
                Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null, intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);
            }

        });
        setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar));
        tabLayout = findViewById(R.id.tabsgallery);
        viewPager = findViewById(R.id.viewpagergallery);
        // Tab order must match the cases in TabPagerAdapter.getItem: position 0 is
        // StatusSaverFragment, 1 StatusPicFragment, 2 InstaImageFragment, 3 AudioFragment.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.gallery_fragment_statussaver)).setIcon(R.drawable.ic_gallery_color_24dp));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.StatusSaver_gallery)).setIcon(R.drawable.statuspic));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.instaimage)).setIcon(R.drawable.ic_image));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.audios)).setIcon(R.drawable.ic_music_note_24dp));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count is the tab count read after the four addTab calls, so it is 4. Adding a
        // tab without a matching getItem case would leave that position with no fragment.
        final TabPagerAdapter adapter = new TabPagerAdapter(GalleryActivity.this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the selected tab in step with swipes. Selecting a tab this way also notifies the
        // OnTabSelectedListener below, so a swipe runs the same ad logic as a tap, after the page
        // has already moved.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // With the flag off, the pager follows the tab at once. In the ad branches the
                // page change waits for the ad's callback, so the tab strip already shows the new
                // tab while the old page stays until the ad ends.
                if (AppConfig.isInterTabClick) {

                    if (AppConfig.icTabClickAds.equalsIgnoreCase("admob")) {

                        // AdMob interstitial
                        if (NetworkChecker.isConnected(GalleryActivity.this)) {
                            AdHelper.showInterstitialAd(GalleryActivity.this,
                                    new AdHelper.AdCallback() {
                                        @Override
                                        public void onAdFinished() {
                                            viewPager.setCurrentItem(tab.getPosition());
                                        }
                                    },
                                    true, BlockedAppChecker.isInBlockedList(0));
                        } else {
                            viewPager.setCurrentItem(tab.getPosition());
                        }
                    } else if (AppConfig.icTabClickAds.equalsIgnoreCase("qureka")) {

                        // External link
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
                            Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null, intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            intent.setData(Uri.parse(AppConfig.qurekaLink));
                            startActivity(intent, extras);
                        }

                        // Here the page switches right after the link is started, without waiting
                        // for the user to come back.
                        viewPager.setCurrentItem(tab.getPosition());
                    } else {

                        // Fallback network interstitial
                        if (InterstitialAdHelper.isNetworkConnected(GalleryActivity.this)) {
                            InterstitialAdHelper.getInstance().showInterstitial(
                                    GalleryActivity.this,
                                    AppConfig.facebookInterIcTabClick,
                                    new InterstitialAdHelper.DismissCallback() {
                                        @Override
                                        public void onFinished() {
                                            viewPager.setCurrentItem(tab.getPosition());
                                        }
                                    });
                        } else {
                            viewPager.setCurrentItem(tab.getPosition());
                        }
                    }
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            // Leaving a tab needs no work; the page change is handled entirely in onTabSelected.
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            // Tapping the current tab again does nothing, so no ad is shown for it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds pages lazily: FragmentPagerAdapter calls getItem only when a position has no fragment
     * yet in the FragmentManager, then reuses that fragment on later visits.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        // Count number of tabs
        public int pageCount;

        public TabPagerAdapter(Context con, FragmentManager fm, int pages) {
            // The second argument 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            // so only the page on screen is resumed and the others are held at STARTED.
            super(fm, 1);
            this.pageCount = pages;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new StatusSaverFragment();

                case 1:
                    return new StatusPicFragment();

                case 2:
                    return new InstaImageFragment();

                case 3:
                    return new AudioFragment();
                // Positions outside 0 to 3 return null. getCount keeps the pager from asking for
                // them as long as it matches the four tabs.
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A popup task not run yet is dropped; the next resume posts a new one.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * When AppConfig.timeInterQureka is set, each resume schedules one popup task. super.onResume
     * runs last, after the task is posted.
     */
    @Override
    public void onResume() {
        if (AppConfig.timeInterQureka) {
            // The delay is in milliseconds: a timerInter of "5000" shows the popup 5 seconds after
            // resume unless the activity pauses first. A value that is not a whole number makes
            // parseInt throw NumberFormatException here, before super.onResume is reached.
            int time = Integer.parseInt(AppConfig.timerInter);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Tasks of later resumes can still fire while a popup is open. This check
                    // makes them do nothing until the popup is closed.
                    if (dialogShown == 0) {
                        dialogShown = 1;
                        Dialog dialog = new Dialog(GalleryActivity.this);
                        dialog.setContentView(R.layout.queraka_layout);
                        // Not cancelable, so back presses and outside touches leave it open. The
                        // two click handlers below are the only ways to close it, and each clears
                        // dialogShown before dismissing.
                        dialog.setCancelable(false);
                        Window window = dialog.getWindow();
                        ImageView image = dialog.findViewById(R.id.img);
                        // Glide loads the image asynchronously and ties the request to this
                        // activity's lifecycle, so the dialog can appear before the image arrives.
                        Glide.with(GalleryActivity.this)
                                .load(AppConfig.qurekaImg)
                                .into(image);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // below layer ko show karega
                        // Width fills the screen and height wraps the content.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Tapping the image resets the flag, closes the popup and opens the link.
                        dialog.findViewById(R.id.img).setOnClickListener(view -> {
                            dialogShown = 0;
                            dialog.dismiss();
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
                                Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null, intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                intent.setData(Uri.parse(AppConfig.qurekaLink));
                                startActivity(intent, extras);
                            }
                        });
                        // The close control runs the same steps as the image: it clears the flag,
                        // dismisses, then opens the link.
                        dialog.findViewById(R.id.close).setOnClickListener(view -> {
                            dialogShown = 0;
                            dialog.dismiss();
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
                                Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null, intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                intent.setData(Uri.parse(AppConfig.qurekaLink));
                                startActivity(intent, extras);
                            }
                        });

                        // If the activity pauses while the popup is showing, the dialog stays and
                        // dialogShown stays 1, because onPause only removes tasks that have not
                        // run yet.
                        dialog.show();
                    }
                }
            }, time);
        }

        super.onResume();
    }

}
