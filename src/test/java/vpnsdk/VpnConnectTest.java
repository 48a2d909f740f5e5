/*
 * Builds the full SDK the way the app's setup does and drives it through a VpnClientImpl
 * registered under "[vpnAccess]". setUp starts StandInServer, inits the core through its provider,
 * binds the VPN and notification services, stores the hydra transport and a notification config,
 * and adds a state listener. start and stop go through the client's controller, and every result
 * arrives as an AtomicReference that await polls. The other service tests reuse setUp, tearDown,
 * await and the fields, so changes here reach them too.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import app.tasks.ConfigTask;
import app.tasks.DeferredTask;
import app.tasks.RegisterListenerTask;
import app.tasks.TransportConfig;

import bolts.Task;

import callbacks.ServiceCallback;

import com.anchorfree.partner.api.ClientInfo;
import app.model.CredentialRequest;
import app.model.VpnProtocol;

import com.anchorfree.sdk.PartnerApiClient;
import com.anchorfree.sdk.Callbacks;
import com.anchorfree.sdk.VpnClientImpl;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.anchorfree.sdk.SdkSessionInfo;
import com.anchorfree.sdk.VpnSdk;
import com.anchorfree.sdk.VpnClient;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.transporthydra.HydraTransportFactory;
import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import data.ConnectionRequest;

import errors.VpnConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import response.ConnectResult;

import standin.StandInServer;

import util.ClassUtil;

/** Connect and stop through the client that setupVpn registers, against the stand-in partner API. */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {

    /**
     * Package-private so the other tests can reach the server and client after calling setUp.
     */
    StandInServer server;
    VpnClientImpl client;
    /**
     * Every state the listener hears in a test, in order; assertions count entries from the first
     * start on.
     */
    private final List<VpnState> states = new ArrayList<>();

    /**
     * Polls until done or 30000 ms pass, idling the main looper each pass so posted callbacks run,
     * then sleeping 10 ms; a condition that turns true on the third pass returns after about 30
     * ms.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of passing
        // quietly.
        assertTrue("finished in time", done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // A null prepare result means the VPN permission counts as granted, so starts go straight
        // to the credentials.
        Shadows.shadowOf(new android.net.VpnService()).setPrepareResult(null);
        RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://daldalix.fastdownloader.fbinstadownlaoder.UnifiedSdkInitProvider"), "init", null, null);
        // Android creates the VPN service when the SDK client binds it.
        Robolectric.setupService(com.anchorfree.vpnsdk.vpnservice.AFVpnService.class);
        // Without this the SDK's bind to the notification service would get no binder under
        // Robolectric.
        bindNotificationService();
        SdkCore sdk = SdkCore.getInstance();
        List<TransportConfig> transports = new ArrayList<>();
        transports.add(new TransportConfig("hydra", ClassUtil.instanceOf(HydraTransportFactory.class),
                ClassUtil.instanceOf(HydraCredentialsSource.class)));
        // Only hydra is stored, matching the transport each start asks for.
        Task.call(new ConfigTask(sdk.configStore, transports), sdk.configStore.executor).waitForCompletion();
        Task.call(new DeferredTask(sdk.configStore, NotificationConfig.newBuilder().title("VPN").channelId("global-vpn-pro").build()),
                sdk.configStore.executor).waitForCompletion();
        ClientInfo.Builder info = ClientInfo.newBuilder();
        // Backend requests go to the server started above.
        info.Aux.add(server.baseUrl());
        info.aux = "fastdownloader_vpn";
        client = new VpnClientImpl(info.aux(), new UnifiedSDKConfig(UnifiedSDKConfig.newBuilder()));
        // The client has to be in this map under "[vpnAccess]" before the listener task runs and
        // before any start.
        VpnClient.aux.put("[vpnAccess]", client);
        // Registering here, before the test's listener is added, ties the core's state changes to
        // the listener below.
        RegisterListenerTask.INSTANCE.then(null);
        VpnSdk.addVpnStateListener(states::add);
    }

    /** Android creates the notification service when the SDK binds it (app.tasks.NotificationServiceBinder); Robolectric is told which. */
    public static void bindNotificationService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.Intent intent = new android.content.Intent(app, com.anchorfree.sdk.SdkNotificationService.class);
        // Tells Robolectric to hand the service's onBind result to any bind of this intent.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(com.anchorfree.sdk.SdkNotificationService.class).onBind(intent));
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the server itself, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    private static android.app.NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
    }

    /** Whether the SDK's notification (3333) is shown with text. */
    public static boolean notificationShows(String text) {
        android.app.Notification shown = Shadows.shadowOf(notifications()).getNotification(3333);
        // False if the notification is gone or its text differs.
        return shown != null && text.equals(shown.extras.getString("android.text"));
    }

    private AtomicReference<Object> start(String country) {
        // Every start asks for hydra as both the listed and the chosen transport, with reason
        // "m_ui"; only the country varies.
        SessionConfig.Builder builder = new SessionConfig.Builder();
        builder.AUZ = "m_ui";
        builder.CoB.add("hydra");
        builder.AUF = "hydra";
        builder.Aux(country);
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The outcome stays null until one of the two callbacks runs, which is what callers await.
        client.controller().start(builder.build(), new ServiceCallback<Object>() {
            @Override
            public void onComplete() {
                outcome.set("done");
            }

            @Override
            public void onError(VpnConnection error) {
                outcome.set(error);
            }
        });
        return outcome;
    }

    @Test
    public void connectTellsEachStateThenStopReturnsToIdle() throws Exception {
        AtomicReference<Object> outcome = start("de");
        // The callback and the fourth state can arrive in either order, so both are awaited.
        await(() -> outcome.get() != null && states.size() == 4);
        assertEquals("done", outcome.get());
        assertEquals(List.of(VpnState.CONNECTING_PERMISSIONS, VpnState.CONNECTING_CREDENTIALS, VpnState.CONNECTING_VPN,
                VpnState.CONNECTED), states);
        // The start checks the state first (SuspendTask kind 2): while CONNECTED a second one is refused, nothing told.
        AtomicReference<Object> again = start("us");
        // The second start fails while CONNECTED, before any new state is told.
        await(() -> again.get() != null);
        assertEquals("Wrong state to call start", ((exceptions.WrongStateException) again.get()).getMessage());
        // Still four states: the refused start told none.
        assertEquals(4, states.size());
        await(() -> notificationShows("Connected"));

        AtomicReference<SdkSessionInfo> session = new AtomicReference<>();
        // Callbacks.aux turns the callback into a continuation; on UI_EXECUTOR it runs on the main
        // looper, which await idles.
        SdkCore.getInstance().AUZ().continueWith(Callbacks.aux(new ServiceCallback<SdkSessionInfo>() {
            @Override
            public void onStateChanged(SdkSessionInfo value) {
                session.set(value);
            }

            @Override
            public void onError(VpnConnection error) {
            }
        }), SdkCore.UI_EXECUTOR);
        await(() -> session.get() != null);
        assertEquals("de", session.get().getCountry());
        // The last start is kept as JSON text in storage, holding the country as "de".
        assertTrue(SdkCore.getInstance().configStore.storage.getString("sdk:config:last-start", "").contains("\"de\""));

        AtomicReference<Object> stopped = new AtomicReference<>();
        // A stop with the user reason; errors are ignored since only completion is awaited.
        client.controller().stop("m_ui", new ServiceCallback<Object>() {
            @Override
            public void onComplete() {
                stopped.set("done");
            }

            @Override
            public void onError(VpnConnection error) {
            }
        });
        // Six states: the four from the connect plus DISCONNECTING and IDLE.
        await(() -> stopped.get() != null && states.size() == 6);
        assertEquals(List.of(VpnState.DISCONNECTING, VpnState.IDLE), states.subList(4, 6));
        // The notification is cancelled after the stop, which may come after the states.
        await(() -> Shadows.shadowOf(notifications()).getNotification(3333) == null);
        android.os.Bundle end = SdkCore.getInstance().events.events.get(SdkCore.getInstance().events.events.size() - 1);
        assertEquals("connection_end", end.getString("event"));
        assertTrue(end.getString("internal_extra_data").contains("\"reason\":\"m_ui\""));
    }

    @Test
    public void aStartGoesAheadOnlyFromIdleOrError() throws Exception {
        // Sets each state in turn and runs the SuspendTask check against it; the state name labels
        // a failed assertion.
        for (VpnState state : VpnState.values()) {
            SdkCore.getInstance().setState(state);
            Task<Object> check = Task.forResult(null).continueWithTask(new app.vpn.async.SuspendTask(client.controller()));
            check.waitForCompletion();
            assertEquals(state.name(), state == VpnState.IDLE || state == VpnState.ERROR, !check.isFaulted());
        }
        // Leaves the core IDLE after the loop, whatever the last state tried.
        SdkCore.getInstance().setState(VpnState.IDLE);
    }

    @Test
    public void partnerErrorsReachTheCallerAndLeaveTheVpnIdle() throws Exception {
        // The server answers SERVER_UNAVAILABLE for "zz", and the error carries that text as its
        // content.
        AtomicReference<Object> unknown = start("zz");
        await(() -> unknown.get() != null);
        assertEquals("SERVER_UNAVAILABLE", ((PartnerApiException) unknown.get()).getContent());

        // The new device id and the replaced stored value make the next start run again with
        // "device-exceeded", which the server answers with TRAFFIC_EXCEED.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-exceeded");
        client.getBackend().AuN.config.storage.store("");
        AtomicReference<Object> exceeded = start("us");
        await(() -> exceeded.get() != null);
        assertEquals("TRAFFIC_EXCEED", ((PartnerApiException) exceeded.get()).getContent());

        // With "bad" stored, the server refuses the start with NOT_AUTHORIZED.
        client.getBackend().AuN.config.storage.store("bad");
        AtomicReference<Object> refused = start("us");
        await(() -> refused.get() != null);
        assertEquals("NOT_AUTHORIZED", ((PartnerApiException) refused.get()).getContent());
        // Three failed starts add four states each: 3 × 4 = 12, ending back at IDLE.
        await(() -> states.size() == 12);
        assertEquals(VpnState.IDLE, SdkCore.getInstance().state());
    }

    @Test
    public void cachedCredentialsServeOnlyTheSameRequest() throws Exception {
        PartnerApiClient backend = client.getBackend();
        backend.login(new ConnectionRequest("anonymous", null)).waitForCompletion();
        CredentialRequest us = new CredentialRequest("us", "", VpnProtocol.HYDRA_TCP, "");
        // The first request reaches the server and its result is cached.
        Task<ConnectResult> first = backend.credentials(us);
        first.waitForCompletion();
        // With the server stopped, any answer must come from the cache; server is set to null so
        // tearDown skips the stop.
        server.stop();
        server = null;
        Task<ConnectResult> again = backend.credentials(us);
        again.waitForCompletion();
        // The same request returns the cached result, so both passwords match.
        assertEquals("reused without the server", first.getResult().getPassword(), again.getResult().getPassword());

        // Another protocol is not served from the cache and fails with no server.
        Task<ConnectResult> udp = backend.credentials(new CredentialRequest("us", "", VpnProtocol.OPENVPN_UDP, ""));
        udp.waitForCompletion();
        assertTrue("another protocol needs the server", udp.isFaulted());
        Task<ConnectResult> dropped = backend.credentials(us);
        dropped.waitForCompletion();
        // After that mismatch even the first request fails: the cached credentials were dropped.
        assertTrue("a mismatch forgets the cached ones", dropped.isFaulted());
    }

    @Test
    public void refusedVpnPermissionEndsTheStart() throws Exception {
        // A non-null prepare intent forces the permission activity to be shown.
        Shadows.shadowOf(new android.net.VpnService()).setPrepareResult(new android.content.Intent("permission"));
        AtomicReference<Object> outcome = start("us");
        // The permission step has begun once its state is heard; the activity has been started by
        // then.
        await(() -> states.contains(VpnState.CONNECTING_PERMISSIONS));
        android.content.Intent shadow = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the intent it was started with, so it runs as the SDK
        // launched it.
        StartVPNServiceShadowActivity activity =
                Robolectric.buildActivity(StartVPNServiceShadowActivity.class, shadow).create().get();
        android.content.Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling the activity's request is the user saying no.
        Shadows.shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        await(() -> outcome.get() != null);
        // The refusal reaches the caller as a BundleHolder and the state returns to IDLE.
        assertTrue(outcome.get() instanceof errors.BundleHolder);
        assertEquals(VpnState.IDLE, SdkCore.getInstance().state());
    }

    @Test
    public void onlyTheVpnProcessIsTakenForIt() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Robolectric lists no process named with ":vpn", so the check is false before the process
        // list is set.
        assertTrue(!vpn.control.VpnProcessUtils.isVpnProcess(context));
        android.app.ActivityManager.RunningAppProcessInfo vpnProcess = new android.app.ActivityManager.RunningAppProcessInfo(
                context.getPackageName() + ":vpn", android.os.Process.myPid(), null);
        // The process has this pid and the package name plus ":vpn", which makes the check true.
        Shadows.shadowOf(context.getSystemService(android.app.ActivityManager.class)).setProcesses(List.of(vpnProcess));
        assertTrue(vpn.control.VpnProcessUtils.isVpnProcess(context));
    }
}
