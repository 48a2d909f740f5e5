package daldalix.fastdownloader.fbinstadownlaoder.CallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.anchorfree.sdk.VpnClient;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import helper.ContextHelper;
import remote.AppConfig;
import standin.StandInServer;
import storage.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AppClassTest {
    /**
     * Shared by every test in the class; it is started once before them and stopped after them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server and before any app launch, so every launch in this class sees that
        // VM name.
        System.setProperty("java.vm.name", "Dalvik");
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The Application as Android starts it: its providers, then its requests answered on the main looper. */
    private static AppClass started() throws Exception {
        AppClass app = (AppClass) RuntimeEnvironment.getApplication();
        launch.Launcher.createProviders(app);
        // Polls for up to 40 rounds of 50 ms real sleep plus 100 ms of looper time, stopping as
        // soon as AppConfig.adOpen is filled. The server answers on its own thread, so both clocks
        // must move. The most this waits is about 2 s of real time.
        for (int i = 0; i < 40 && AppConfig.adOpen.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A last real pause and a second of looper time let the launch's remaining requests and
        // callbacks finish after the config arrives.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return app;
    }

    @Test
    public void launchAppliesTheConfigFillsTheAppListRegistersTheVpnClientAndStoresPrefs() throws Exception {
        AppClass app = started();
        assertSame(app.getBaseContext(), ContextHelper.context);
        // This VM loads several dex files itself, so the multidex step skips.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MultiDex").stream()
                .anyMatch(log -> log.msg.startsWith("VM has multidex support")));
        assertEquals("unit-ad_open", AppConfig.adOpen);
        assertTrue(AppConfig.firstPage);
        assertEquals(2, AppConfig.crossPromotionApps.size());
        // The app's own package must be filtered out of the two promoted apps.
        assertFalse(AppConfig.crossPromotionApps.stream().anyMatch(a -> a.packageName.equals(app.getPackageName())));
        assertNotNull(AppClass.vpnClient);
        assertSame(AppClass.vpnClient, VpnClient.aux.get("[vpnAccess]"));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("global-vpn-pro"));
        assertEquals("YOUR_PW1_SECRET", Prefs.getPrefs().getString("pw1", ""));
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("new_install", false));
    }

    private static int installCount(String pkg) throws Exception {
        java.net.HttpURLConnection probe = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "reward_data/appinstall_count.php").openConnection();
        probe.setDoOutput(true);
        // Writing a body makes this a POST of form data naming the package.
        probe.getOutputStream().write(("packagename=" + pkg).getBytes());
        String answer = new String(probe.getInputStream().readAllBytes());
        // Takes the digits after "count": in the JSON answer. An answer without that key leaves
        // the string whole, and parseInt then throws.
        return Integer.parseInt(answer.replaceAll(".*\"count\":(\\d+).*", "$1"));
    }

    @Test
    public void installCountIsPostedOnTheFirstLaunchOnly() throws Exception {
        AppClass app = started();
        int before = installCount(app.getPackageName());
        // A second onCreate finds the first-launch flag and posts nothing: only the probe counts.
        app.onCreate();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second probe itself adds one, so a post from the second onCreate would make this
        // before + 2.
        assertEquals(before + 1, installCount(app.getPackageName()));
    }

    private static JsonObject entry(String pkg) throws Exception {
        // Starts from the first entry of the server's own config, so only the overridden keys
        // differ from a real answer.
        JsonObject entry = standin.ConfigApi.data("config.json").getAsJsonObject().getAsJsonArray("array").get(0).getAsJsonObject();
        entry.addProperty("PackageName", pkg);
        return entry;
    }

    @Test
    public void aMissingKeyStopsTheLoopWhereItIsAndAnotherPackageChangesNothing() throws Exception {
        AppClass app = started();
        JsonObject other = entry("com.example.otherapp");
        other.addProperty("ad_open", "changed");
        // An entry for another package is ignored, so adOpen keeps the value from the launch.
        app.loadAdConfig("{\"array\":[" + other + "]}");
        assertEquals("unit-ad_open", AppConfig.adOpen);

        JsonObject partial = entry(app.getPackageName());
        partial.addProperty("ad_open", "first");
        partial.addProperty("exit_ads", "second");
        partial.remove("is_Inter_exit");
        // ad_open is applied, but exitAds keeps the launch config's value, so reading stopped at
        // the missing key before exit_ads.
        app.loadAdConfig("{\"array\":[" + partial + "]}");
        assertEquals("first", AppConfig.adOpen);
        assertEquals("admob", AppConfig.exitAds);
    }

    @Test
    public void whatsappAndGalleryBannerIdsEachComeFromTheirOwnKeys() throws Exception {
        AppClass app = started();
        JsonObject own = entry(app.getPackageName());
        own.addProperty("galleryr_admob_baneer_id", "gallery-admob");
        own.addProperty("gallery_facebook_banner_id", "gallery-facebook");
        own.addProperty("whatsapp_admob_baneer_id", "whatsapp-admob");
        own.addProperty("whatsapp_facebook_banner_id", "whatsapp-facebook");
        app.loadAdConfig("{\"array\":[" + own + "]}");
        assertEquals("gallery-admob", AppConfig.galleryAdmobBannerId);
        assertEquals("gallery-facebook", AppConfig.galleryFacebookBannerId);
        assertEquals("whatsapp-admob", AppConfig.whatsappAdmobBannerId);
        assertEquals("whatsapp-facebook", AppConfig.whatsappFacebookBannerId);
    }

    /** Whether the app-open ad was shown: onStart hands it the show callback just before it shows it. */
    private static boolean wasShown(com.google.android.gms.ads.appopen.AppOpenAd ad) {
        // Reads the ad's private field by reflection; a non-null value means a show callback was
        // set.
        return org.robolectric.util.ReflectionHelpers.getField(ad, "callback") != null;
    }

    /** The app comes to the foreground in a new activity, then goes to the background. */
    private static void foregroundThenBackground() {
        org.robolectric.android.controller.ActivityController<android.app.Activity> activity =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        // Idles once so that the start and resume are dispatched before the activity pauses and
        // stops.
        shadowOf(Looper.getMainLooper()).idle();
        activity.pause().stop();
        // A second of looper time lets delayed lifecycle work after the stop run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void appOpenAdLoadsShowsOnReturnToForegroundAndExpiresAfterFourHours() throws Exception {
        // One process lifecycle per VM: the activities of earlier tests never stopped, so it starts
        // here from a new process's counts.
        Object process = androidx.lifecycle.ProcessLifecycleOwner.get();
        for (String count : new String[] {"mStartedCounter", "mResumedCounter"}) {
            org.robolectric.util.ReflectionHelpers.setField(process, count, 0);
        }
        // Marking pause and stop as already sent makes the next start read as a return from the
        // background.
        org.robolectric.util.ReflectionHelpers.setField(process, "mPauseSent", true);
        org.robolectric.util.ReflectionHelpers.setField(process, "mStopSent", true);
        AppClass app = started();
        // On a device the config's answer comes on the main thread, where the manager joins the process
        // lifecycle; this VM's Retrofit may answer on its own thread, so the answer is handed over here.
        app.loadAdConfig("{\"array\":[" + entry(app.getPackageName()) + "]}");
        AppOpenManager manager = null;
        // Scans the callbacks the app registered and keeps the last AppOpenManager among them. If
        // there is none, manager stays null.
        for (Object callbacks : (java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            manager = callbacks instanceof AppOpenManager ? (AppOpenManager) callbacks : manager;
        }
        // The first start loads the ad; the return to the foreground shows it and loads the next one.
        foregroundThenBackground();
        assertTrue(manager.isAdAvailable());
        com.google.android.gms.ads.appopen.AppOpenAd shown = manager.appOpenAd;
        foregroundThenBackground();
        assertTrue(wasShown(shown));
        assertFalse(AppOpenManager.isShowingAd);
        assertTrue(manager.isAdAvailable());
        assertFalse(shown == manager.appOpenAd);

        // An ad loaded four hours ago is not shown: another is loaded instead.
        manager.loadTime -= 14400000L;
        shown = manager.appOpenAd;
        foregroundThenBackground();
        assertFalse(wasShown(shown));
        assertTrue(manager.isAdAvailable());
        assertFalse(shown == manager.appOpenAd);
    }
}
