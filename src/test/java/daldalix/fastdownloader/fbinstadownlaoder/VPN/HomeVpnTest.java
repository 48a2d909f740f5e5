/*
 * Drives the HomeVpn screen under Robolectric against the server that StandInServer.start()
 * returns. It checks that clicks on the activation card move the SDK through connect and
 * disconnect, that the status card and toasts follow each VpnState and each error kind, that
 * losing the network pauses the VPN and its return reconnects, and that back goes through
 * ExitPage. setUp builds the chain in a fixed order, ending with the activity and its state
 * listener. The helpers step the main looper and read the SdkCore singleton and the static
 * AppConfig fields, which every test shares.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.anchorfree.sdk.VpnSdk;
import com.anchorfree.sdk.VpnClient;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.ExitPage;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;
import errors.BundleHolder;
import errors.MeasurementParams;
import errors.NetworkException;
import errors.VpnConnection;
import remote.AppConfig;
import standin.StandInServer;
import transport.VpnTransportException;
import vpn.VpnSettings;

/** The VPN screen, created and driven from behind onStart's "pw1" check, on the SDK that setupVpn registers. */
@RunWith(RobolectricTestRunner.class)
public class HomeVpnTest {
    /**
     * A fresh server is started for each test; a test that stops it early sets this to null so
     * tearDown does not stop it again.
     */
    private StandInServer server;
    private HomeVpn vpn;
    /**
     * Kept so a test can push a transport failure straight into the service's core.
     */
    private com.anchorfree.vpnsdk.vpnservice.AFVpnService vpnService;

    @Before
    public void setUp() throws Exception {
        // Runs first, so every step below starts from the config that resetConfig leaves, whatever
        // an earlier test changed.
        new daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.EntryFlowTest().resetConfig();
        // With the choreographer paused, frames run only when the looper is advanced, 16 ms apart,
        // so the idleFor calls in await and card step the UI's frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        server = StandInServer.start();
        // A null result from VpnService.prepare means the permission is already granted, so a
        // connect never stops for a consent screen.
        shadowOf(new android.net.VpnService()).setPrepareResult(null);
        AppClass app = (AppClass) RuntimeEnvironment.getApplication();
        // The SDK is initialised through its provider's "init" call before the service is set up
        // and before setupVpn uses the SDK.
        app.getContentResolver().call(Uri.parse("content://" + app.getPackageName() + ".UnifiedSdkInitProvider"), "init", null, null);
        // Android creates the VPN service when the SDK client binds it.
        vpnService = Robolectric.setupService(com.anchorfree.vpnsdk.vpnservice.AFVpnService.class);
        // This binding is what notificationShows reads in the toggle test.
        vpnsdk.VpnConnectTest.bindNotificationService();
        // Set before setupVpn runs, so the client it configures sends its requests to this test's
        // server.
        VpnSettings.baseUrl = server.baseUrl();
        // Emptied so nothing an earlier test left in it carries over.
        VpnClient.aux.clear();
        app.setupVpn();
        // SdkCore is a singleton, so a test that ended connected would otherwise make the next one
        // start in that state and not "Not Connected".
        SdkCore.getInstance().setState(VpnState.IDLE);
        // Only create() runs, so onStart never does; its listener is added by hand below. Setting
        // "de" makes a connect pick that country, which country() reports in the toggle test.
        vpn = Robolectric.buildActivity(HomeVpn.class).create().get();
        vpn.countryCode = "de";
        // The state listener that onStart registers.
        VpnSdk.addVpnStateListener(vpn);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @After
    public void framesBackToDefault() {
        // The paused state and frame delay are static, so they are put back for test classes that
        // run later.
        ShadowChoreographer.reset();
    }

    /**
     * Each round moves the main looper 20 ms and sleeps 10 ms of real time so the SDK's background
     * threads make progress. After 500 rounds, about 10 s of looper time, the final check fails
     * with "finished in time".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("finished in time", done.getAsBoolean());
    }

    private static VpnState state() {
        return SdkCore.getInstance().state();
    }

    private static String country() {
        try {
            // Blocks the test thread until the SDK's session-info task completes and returns its
            // country; an interrupt becomes an AssertionError so the test fails.
            bolts.Task<com.anchorfree.sdk.SdkSessionInfo> info = SdkCore.getInstance().AUZ();
            info.waitForCompletion();
            return info.getResult().getCountry();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private String status() {
        // observeVpnState reads the current SDK state and posts the card update, which card() then
        // runs and reads.
        vpn.observeVpnState();
        return card();
    }

    /** The status the card shows once the main thread ran. */
    private String card() {
        // The 100 ms let the card update posted from a state change run before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) vpn.findViewById(R.id.txt_status)).getText().toString();
    }

    /** The device's network goes (up false) or comes back: the active network changes and the network callbacks are told. */
    private static void network(boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reuses the active network, or makes one with id 1 when there is none, so onAvailable and
        // onLost always get a non-null Network.
        android.net.Network network = cm.getActiveNetwork() != null ? cm.getActiveNetwork()
                : org.robolectric.shadows.ShadowNetwork.newInstance(1);
        // The active NetworkInfo is swapped before any callback runs, so a callback that checks
        // connectivity sees the new state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Every registered callback is told, as the system would tell them.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    @Test
    public void toggleConnectsAfterItsAdThenDisconnectsAndTheCardFollowsTheState() throws Exception {
        // An AdMob interstitial is set to come before the connect; the test checks that the
        // connect still happens once the ad is done.
        AppConfig.coneectlIsInter = true;
        AppConfig.adModeConeectl = "admob";
        assertEquals("Not Connected", status());
        vpn.findViewById(R.id.cv_activation).performClick();
        // Both are awaited together because the "VPN Connected" toast can come after the state
        // reaches CONNECTED.
        await(() -> state() == VpnState.CONNECTED && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("de", country());
        assertEquals("VPN Connected", ShadowToast.getTextOfLatestToast());
        // A successful connect also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(vpn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Connected", status());
        await(() -> vpnsdk.VpnConnectTest.notificationShows("Connected"));

        // A second click on the same card disconnects.
        vpn.findViewById(R.id.cv_activation).performClick();
        await(() -> state() == VpnState.IDLE);
        // Awaited separately from the state because the disconnect toast can come later.
        await(() -> "VPN Disconnect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Not Connected", status());
    }

    @Test
    public void chosenCountryOpensTheListForRequest1200AndItsPickReconnects() throws Exception {
        vpn.findViewById(R.id.cv_activation).performClick();
        await(() -> state() == VpnState.CONNECTED && "VPN Connected".equals(ShadowToast.getTextOfLatestToast()));
        vpn.findViewById(R.id.cv_country_selected).performClick();
        java.util.concurrent.atomic.AtomicReference<org.robolectric.shadows.ShadowActivity.IntentForResult> list = new java.util.concurrent.atomic.AtomicReference<>();
        await(() -> {
            // Started-for-result intents are drained until the country list's one appears; any
            // other intent is skipped.
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(vpn).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null && CountryListActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                list.set(started);
            }
            return list.get() != null;
        });
        // The screen's onActivityResult is then fed the same code 1200.
        assertEquals(1200, list.get().requestCode);

        // The result is delivered directly with "US". The card shows the full country name, and
        // the reconnect then reports the code in lower case, "us".
        vpn.onActivityResult(1200, Activity.RESULT_OK, new Intent().putExtra("country", "US"));
        assertEquals("United States", ((TextView) vpn.findViewById(R.id.txt_country)).getText().toString());
        await(() -> "us".equals(country()) && state() == VpnState.CONNECTED);
    }

    @Test
    public void cardShowsEachState() {
        // Each pair is a state name and the card text it should give; the three connecting states
        // share one text. The state name is the assertion message, so a failure names its state.
        String[][] cases = {{"PAUSED", "Paused"}, {"CONNECTING_PERMISSIONS", "Connecting VPN"},
            {"CONNECTING_CREDENTIALS", "Connecting VPN"}, {"CONNECTING_VPN", "Connecting VPN"}};
        for (String[] c : cases) {
            SdkCore.getInstance().setState(VpnState.valueOf(c[0]));
            assertEquals(c[0], c[1], status());
        }
        // Puts back IDLE so the listener and card do not carry a connecting state into teardown.
        SdkCore.getInstance().setState(VpnState.IDLE);
    }

    @Test
    public void eachErrorKindHasItsMessage() {
        // Each row pairs an error with its toast. Transport codes 181 and 191 get their own
        // messages, and any other code, such as 7, falls back to the general transport message.
        Object[][] cases = {
            {new NetworkException(new java.io.IOException()), "Check internet connection"},
            {new PartnerApiException("NOT_AUTHORIZED", "no"), "User unauthorized"},
            {new PartnerApiException("TRAFFIC_EXCEED", "over"), "Server unavailable"},
            {new MeasurementParams("revoked"), "User revoked vpn permissions"},
            {new BundleHolder("denied"), "User canceled to grant vpn permissions"},
            {new VpnTransportException(181, "lost"), "Connection with vpn server was lost"},
            {new VpnTransportException(191, "traffic"), "Client traffic exceeded"},
            {new VpnTransportException(7, "other"), "Error in VPN transport"},
            {new VpnConnection("other"), "Error in VPN Service"},
        };
        for (Object[] c : cases) {
            vpn.showVpnError((Throwable) c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void vpnErrorsShowTheScreensMessages() throws Exception {
        // The partner API refuses a device over its traffic.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-exceeded");
        vpn.findViewById(R.id.cv_activation).performClick();
        await(() -> ShadowToast.showedToast("Server unavailable"));
        assertEquals(VpnState.IDLE, state());

        // Offline: no network, and nothing answers.
        network(false);
        // The server is stopped and the field nulled so tearDown skips it, leaving nothing to
        // answer the connect.
        server.stop();
        server = null;
        vpn.findViewById(R.id.cv_activation).performClick();
        await(() -> ShadowToast.showedToast("Check internet connection"));
        assertEquals(VpnState.IDLE, state());
    }

    @Test
    public void aLostConnectionShowsItsMessage() throws Exception {
        vpn.findViewById(R.id.cv_activation).performClick();
        await(() -> state() == VpnState.CONNECTED);
        // A transport failure with code 181 is sent into the service's core, as a dropped tunnel
        // would be.
        vpnService.core().paramsSink.down(new VpnTransportException(181, "lost"));
        await(() -> ShadowToast.showedToast("Connection with vpn server was lost"));
        assertEquals(VpnState.IDLE, state());
    }

    @Test
    public void aLostNetworkPausesTheVpnAndItsReturnConnectsAgain() throws Exception {
        vpn.findViewById(R.id.cv_activation).performClick();
        await(() -> state() == VpnState.CONNECTED);
        network(false);
        // The card is polled and not only the state, because the card is updated on the main
        // thread after the listener hears of the state.
        await(() -> "Paused".equals(card()));
        assertEquals(VpnState.PAUSED, state());
        network(true);
        await(() -> state() == VpnState.CONNECTED && "Connected".equals(card()));
    }

    @Test
    public void backGoesThroughTheExitPage() {
        // Qureka back mode with the exit page visible.
        AppConfig.backpressIsInter = true;
        AppConfig.adModeBackpress = "qureka";
        AppConfig.exitVisible = true;
        vpn.onBackPressed();
        Intent exit = shadowOf(vpn).getNextStartedActivity();
        // Intents with no component, which start no activity class, are skipped until the ExitPage
        // start is reached.
        while (exit != null && exit.getComponent() == null) {
            exit = shadowOf(vpn).getNextStartedActivity();
        }
        assertEquals(ExitPage.class.getName(), exit.getComponent().getClassName());
        assertTrue(vpn.isFinishing());
    }

    @Test
    public void backWithAnotherAdNetworkGoesThroughTheExitPageWithoutAnAd() {
        AppConfig.backpressIsInter = true;
        // With the Facebook mode, the first intent started is ExitPage itself, with no intent
        // before it.
        AppConfig.adModeBackpress = "facebook";
        AppConfig.exitVisible = true;
        vpn.onBackPressed();
        assertEquals(ExitPage.class.getName(), shadowOf(vpn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vpn.isFinishing());
    }
}
