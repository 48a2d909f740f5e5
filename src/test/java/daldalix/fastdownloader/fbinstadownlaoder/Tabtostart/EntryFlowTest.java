/*
 * Drives the entry pages (splash, start, second and exit, with their ad slots) under Robolectric,
 * sets the static AppConfig field by field in each test, and asserts which activity each page
 * starts next and when. Before each test the config is reset to empty strings and false. The main
 * looper and the paused choreographer are advanced by explicit amounts of time, so each assertion
 * depends on how long a page waits. splash() runs a whole splash wait and returns the intent it
 * starts, and several tests reuse it to compare routes.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import ads.AppItem;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;
import remote.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {

    @Before
    public void framesOnLooperTime() throws Exception {
        // The pages' endless animations then leave the looper time to move on.
        ShadowChoreographer.setPaused(true);
        // With frames tied to 16 ms steps of looper time, idleFor can pass long spans without
        // animation frames holding it up.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void framesBackToDefault() {
        // Restores the choreographer so later test classes get default frame handling.
        ShadowChoreographer.reset();
    }

    /** AppConfig is static: each test starts from its first values ("", false, no apps). */
    @Before
    public void resetConfig() throws Exception {
        // Reflection reaches only public fields. Public static Strings become "" and public
        // boolean fields become false; fields of other types keep their values. The method is
        // public so OnboardingTest can reuse it.
        for (Field field : AppConfig.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.set(null, "");
            } else if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            }
        }
        // The list and the shared interstitial are cleared as well, so one test's apps or
        // preloaded ad never reach the next test.
        AppConfig.crossPromotionApps.clear();
        ads.AdHelper.interstitialAd = null;
    }

    private static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Types 0 and 1 are ConnectivityManager's mobile and wifi types, and both are made to
        // report disconnected.
        for (int type = 0; type < 2; type++) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The splash as the launcher opens it, run through its wait; the page it opens, or null. */
    private static Intent splash() {
        Activity splash = Robolectric.buildActivity(footthrd_Splash_Screen.class).setup().get();
        // The progress dialog must be up as soon as the splash is set up.
        assertTrue(footthrd_Splash_Screen.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        // Nothing may start within the first 3.9 s.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Five more seconds make 8.9 s in all, enough for the wait and whatever follows it. A null
        // result means nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // A null intent throws NullPointerException here, so a splash that starts nothing fails at
        // this point.
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashWaitsThenOpensTheFirstPageTheConfigTurnsOn() {
        AppConfig.secondVisible = true;
        AppConfig.checkGender = true;
        // secondVisible takes precedence over checkGender.
        assertEquals(SecondPage.class.getName(), target(splash()));
        AppConfig.secondVisible = false;
        assertEquals(SelectGender.class.getName(), target(splash()));
        // firstPage takes precedence over checkGender, which is still on.
        AppConfig.firstPage = true;
        assertEquals(StartActivity.class.getName(), target(splash()));
        // With every route off, the splash falls back to MainActivity.
        AppConfig.firstPage = AppConfig.checkGender = false;
        assertEquals(MainActivity.class.getName(), target(splash()));
    }

    @Test
    public void splashLeftWithinItsWaitOrBeforeItsAppOpenAdOpensNothingLater() {
        // 1 s falls within the 4 s wait. 5 s falls after the ad's load at 4 s but before its show
        // at 6 s.
        for (int waitSeconds : new int[] {1, 5}) {
            // The app-open ad loads after the 4 s wait and shows 2 s after its load.
            AppConfig.adopenOn = true;
            AppConfig.adOpen = "unit";
            org.robolectric.android.controller.ActivityController<footthrd_Splash_Screen> splash =
                    Robolectric.buildActivity(footthrd_Splash_Screen.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(waitSeconds));
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            // Five more seconds cover every timer the splash could still have pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        }
    }

    @Test
    public void splashAdOfEachNetworkThenMovesOn() {
        AppConfig.isInterSplash = true;
        for (String network : new String[] {"admob", "qureka", "facebook"}) {
            AppConfig.splashAds = network;
            AppConfig.facebookInterSplash = "unit";
            // The network name is the failure message, so a failure shows which network broke the
            // route.
            assertEquals(network, MainActivity.class.getName(), target(splash()));
        }
        // With no connection the ad cannot load, yet the splash still moves on.
        offline();
        AppConfig.splashAds = "admob";
        assertEquals(MainActivity.class.getName(), target(splash()));
    }

    @Test
    public void appOpenAdIsShownThenTheSplashMovesOnAndAFailedLoadMovesOnAtOnce() {
        AppConfig.adopenOn = true;
        AppConfig.adOpen = "unit";
        assertEquals(MainActivity.class.getName(), target(splash()));
        // An empty unit makes the load fail, and the splash still reaches MainActivity within
        // splash()'s window.
        AppConfig.adOpen = "";
        assertEquals(MainActivity.class.getName(), target(splash()));
    }

    @Test
    public void customLaunchAsksTheVpnStateAndOpensTheVpnScreen() throws Exception {
        // Android creates the SDK's provider before the app starts.
        Robolectric.setupContentProvider(app.tasks.UnifiedSdkInitProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".UnifiedSdkInitProvider");
        AppConfig.checkVpn = true;
        assertEquals(HomeVpn.class.getName(), target(splash()));
    }

    @Test
    public void startPageShowsTheAppGridAndLeadsOnBackToExitAndToTheStore() {
        AppConfig.moreApps = "1";
        AppItem app = new AppItem();
        app.packageName = "com.example.photoeditor";
        AppConfig.crossPromotionApps.add(app);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView grid = start.findViewById(R.id.gridView1);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid at 900 × 600 creates the holder for position 0;
        // without this, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 600);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appicon).performClick();
        // Tapping the icon opens the store page for the tapped app's package.
        assertEquals("market://details?id=com.example.photoeditor", shadowOf(start).getNextStartedActivity().getData().toString());

        start.findViewById(R.id.start).performClick();
        assertEquals(SecondPage.class.getName(), target(shadowOf(start).getNextStartedActivity()));
        start.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(start).getNextStartedActivity().getAction());
        // Back leads to ExitPage instead of closing the app.
        start.onBackPressed();
        assertEquals(ExitPage.class.getName(), target(shadowOf(start).getNextStartedActivity()));
    }

    @Test
    public void backWithAnotherAdNetworkGoesOnAsWithoutAnAd() {
        AppConfig.backpressIsInter = true;
        // A network mode with no handling on back behaves as if no ad were set.
        AppConfig.adModeBackpress = "facebook";
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertEquals(ExitPage.class.getName(), target(shadowOf(start).getNextStartedActivity()));
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        second.onBackPressed();
        assertEquals(StartActivity.class.getName(), target(shadowOf(second).getNextStartedActivity()));
    }

    @Test
    public void qurekaModeOpensTheLinkAsACustomTabPinnedToTheBrowser() {
        AppConfig.splashAds = "qureka";
        AppConfig.qurekaLink = "https://quiz.example/";
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start page opens the link as soon as it is created, pinned to a browser package and
        // carrying a custom-tabs session extra.
        Intent tab = shadowOf(start).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://quiz.example/", tab.getDataString());
        assertTrue(tab.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void secondPageStartsTheNextPageAndOpensItsLinks() {
        AppConfig.checkInterest = true;
        AppConfig.privacyPolicy = "https://example.com/privacy";
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        second.findViewById(R.id.privacy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(second).getNextStartedActivity().getDataString());
        second.findViewById(R.id.rate).performClick();
        assertTrue(shadowOf(second).getNextStartedActivity().getDataString().endsWith("id=" + second.getPackageName()));
        second.findViewById(R.id.start).performClick();
        // The start click moves on only after a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Sel_interest.class.getName(), target(shadowOf(second).getNextStartedActivity()));
    }

    @Test
    public void admobPageAdIsShownThenThePageGoesOnAndABlockedAppOrAnEmptyUnitGoesOnWithoutOne() {
        AppConfig.secondPageIsInter = true;
        AppConfig.adModeSecondPage = "admob";
        AppConfig.adinterMain = "unit-inter";
        // An empty blockList lets the preloaded ad show, while "0" blocks it.
        for (String blockList : new String[] {"", "0"}) {
            AppConfig.blockList = blockList;
            SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
            // A second of looper time lets the page preload the interstitial into ads.AdHelper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Object preloaded = ads.AdHelper.interstitialAd;
            assertTrue(preloaded != null);
            second.findViewById(R.id.start).performClick();
            // Shown, the ad is used up; blocked, it stays for the next page.
            assertEquals(blockList.isEmpty() ? null : preloaded, ads.AdHelper.interstitialAd);
            // Nothing starts at the click itself. The page moves on a second later, after the ad
            // has shown or been skipped.
            assertNull(shadowOf(second).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(MainActivity.class.getName(), target(shadowOf(second).getNextStartedActivity()));
        }

        // Nothing preloaded: the ad loads behind the loader, which goes when it fails as when it shows.
        AppConfig.blockList = "";
        AppConfig.isInterExit = true;
        AppConfig.exitAds = "admob";
        // With "unit-inter" the ad loads and shows, and with "" the load fails. Both cases must
        // dismiss the loader and reach ThirdPage.
        for (String unit : new String[] {"unit-inter", ""}) {
            AppConfig.adinterMain = unit;
            ads.AdHelper.interstitialAd = null;
            ExitPage exit = Robolectric.buildActivity(ExitPage.class).setup().get();
            exit.findViewById(R.id.yes).performClick();
            android.app.Dialog loader = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The yes click puts up a LoadingDialog and starts nothing until the ad's outcome is
            // known.
            assertTrue(loader instanceof common.LoadingDialog && loader.isShowing());
            assertNull(shadowOf(exit).getNextStartedActivity());
            // The page's endless animation leaves the load's answer, then the ad's, each to the end of a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(loader.isShowing());
            assertEquals(ThirdPage.class.getName(), target(shadowOf(exit).getNextStartedActivity()));
        }
    }

    @Test
    public void qurekaSlotShowsABannerThatTakesRoomAndOpensTheLinkWhenTapped() {
        AppConfig.secondNativeDisplay = true;
        AppConfig.adModeNativeSecond = "qureka";
        AppConfig.qurekaLink = "https://quiz.example/";
        SecondPage second = Robolectric.buildActivity(SecondPage.class).setup().get();
        android.view.View banner = second.findViewById(R.id.qureka_banner);
        // Measures the whole page at an exact width of 900 and a height of at most 1600, so the
        // banner's height comes from its content.
        banner.getRootView().measure(android.view.View.MeasureSpec.makeMeasureSpec(900, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.AT_MOST));
        assertTrue(banner.isShown() && banner.getMeasuredHeight() > 0);
        banner.performClick();
        assertEquals("https://quiz.example/", shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitYesEndsAtThirdPageAndNoReturnsToTheFirstEntryPageOn() {
        AppConfig.isInterExit = true;
        AppConfig.exitAds = "admob";
        ExitPage exit = Robolectric.buildActivity(ExitPage.class).setup().get();
        exit.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ThirdPage.class.getName(), target(shadowOf(exit).getNextStartedActivity()));

        AppConfig.secondVisible = true;
        // With secondVisible on, "no" routes back to SecondPage, the same choice the splash makes.
        exit.findViewById(R.id.no).performClick();
        assertEquals(SecondPage.class.getName(), target(shadowOf(exit).getNextStartedActivity()));
        assertTrue(exit.isFinishing());
        // Leaving by "no" does not turn firstPage on.
        assertFalse(AppConfig.firstPage);
    }
}
