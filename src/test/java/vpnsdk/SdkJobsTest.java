/*
 * Builds the SDK's background jobs directly and runs them by calling call() or run() on the test
 * thread. Each job gets PrefsStorage over the Robolectric application and a fixed
 * NetworkInfoProvider. CNL tests write a temporary JSON list of SSIDs and store its path under
 * "pref:remote:file:path:cnl:" plus the carrier name. Readers then find the list through that key.
 * The crypto test sets the static CryptoHelper.keyIv and clears it again.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.tasks.BackgroundTask2;
import app.tasks.CnlFileReader;
import app.tasks.CompositeNetworkRule;
import app.tasks.CryptoHelper;
import app.tasks.NetworkRuleMonitor;
import app.tasks.SdkCallableTask;

import bolts.Task;

import cnl.CnlStateCallable;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.StateNotificationManager;
import com.anchorfree.sdk.CnlStateSource;
import com.anchorfree.sdk.VpnTracker;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.ucr.EventTracker;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.EventLogger;

import netinfo.NetworkInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import tracking.ConnectionEndEvent;
import tracking.ConnectionTracker;
import tracking.SessionInfo;

import vpn.ServerCredentials;
import vpn.control.ConnectionInfo;
import vpn.control.TrafficStats;

/** The SDK's background jobs: ping reports, connection end, notification per state, CNL lists, values under the stored key. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so values stored here do not carry into
     * other tests.
     */
    private final PrefsStorage storage = new PrefsStorage(context);

    /**
     * Answers a fixed network name and Wi-Fi id 7; the connection-end test expects that 7 back as
     * wifiNetworkId.
     */
    private static NetworkInfoProvider network(String name) {
        return new NetworkInfoProvider() {
            @Override
            public String getNetworkName() {
                return name;
            }

            @Override
            public int getWifiNetworkId() {
                return 7;
            }
        };
    }

    @Test
    public void pingIsReportedOncePerDayForTheSameServers() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            VpnTracker tracker = new VpnTracker(new EventTracker(), storage);
            // The server's address differs from the exit address that the IP echo answers.
            List<ConnectionInfo> servers = List.of(new ConnectionInfo("us-1.vpn.test", List.of("127.0.0.2")));
            ClientInfo client = ClientInfo.newBuilder().aux();
            // The same servers and country are reported twice, and the assertion below expects one
            // event from the two runs.
            for (int i = 0; i < 2; i++) {
                new BackgroundTask2(tracker, new ServerCredentials(servers), "us", null, client).call();
            }
            assertEquals(1, tracker.Aux.events.size());
            assertTrue(tracker.Aux.events.get(0).getString("internal_extra_data").contains("\"exitIp\":\"127.0.0.1\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void connectionEndReportsDurationWithoutPauses() throws Exception {
        List<ConnectionEndEvent> reported = new ArrayList<>();
        ConnectionTracker tracker = new ConnectionTracker(new EventLogger("test"), network("HomeWifi"), reported::add);
        SessionInfo session = new SessionInfo();
        // A session that started 60 s ago with 15 s paused should report 60000 - 15000 = 45000 ms;
        // the upper bound allows up to 1 s for the test's own run time.
        session.startTime = System.currentTimeMillis() - 60000;
        session.pauseDuration = 15000;
        ConnectionEndEvent event = (ConnectionEndEvent) new BackgroundTask2(tracker, session,
                new TrafficStats(10, 20), new errors.NetworkException(new java.io.IOException()), "us").call();
        assertEquals(List.of(event), reported);
        assertTrue(event.duration >= 45000 && event.duration < 46000);
        // The error is recorded as the exception's simple class name.
        assertEquals("NetworkException", event.error);
        assertEquals(7, event.wifiNetworkId);
    }

    @Test
    public void notificationFollowsTheState() throws Exception {
        // The list names HomeWifi, the same name network("HomeWifi") reports, so the check at the
        // end can match.
        File cnl = File.createTempFile("cnl", ".json");
        Files.write(cnl.toPath(), "[{\"ssid\":[\"HomeWifi\"]}]".getBytes());
        ((PrefsStorage.PrefsEditor) storage.edit()).putString("pref:remote:file:path:cnl:carrier", cnl.getPath()).apply();
        NetworkRuleMonitor monitor = new NetworkRuleMonitor(network("HomeWifi"), new CompositeNetworkRule(List.of()));
        CnlStateSource cnlSource = new CnlStateSource(monitor, new CnlFileReader(new common.Source() { }, storage), "carrier", Task.BACKGROUND_EXECUTOR);
        StateNotificationManager notifications = new StateNotificationManager(new EventLogger("test"), cnlSource, context);
        NotificationConfig config = NotificationConfig.newBuilder().title("VPN").channelId("global-vpn-pro").build();

        // CONNECTED gives the message "Connected" and the config's channel id. IDLE, below, keeps
        // the config's title with no message.
        StateNotificationManager.NotificationContent connected = (StateNotificationManager.NotificationContent) new SdkCallableTask(notifications, VpnState.CONNECTED, config).call();
        assertEquals("Connected", connected.message);
        assertEquals("global-vpn-pro", connected.channelId);
        StateNotificationManager.NotificationContent idle = (StateNotificationManager.NotificationContent) new SdkCallableTask(notifications, VpnState.IDLE, config).call();
        assertEquals("VPN", idle.title);
        assertNull(idle.message);
        // The returned task is awaited before its result is read.
        Task<Boolean> check = cnlSource.aux();
        check.waitForCompletion();
        assertTrue("the network is on the carrier's CNL list", check.getResult());
    }

    @Test
    public void cnlListsMatchOnlyListedNetworks() throws Exception {
        File cnl = File.createTempFile("cnl", ".json");
        // Only CafeWifi is listed, so HomeWifi must not match.
        Files.write(cnl.toPath(), "[{\"ssid\":[\"CafeWifi\"]}]".getBytes());
        ((PrefsStorage.PrefsEditor) storage.edit()).putString("pref:remote:file:path:cnl:carrier", cnl.getPath()).apply();
        CnlFileReader reader = new CnlFileReader(new common.Source() { }, storage);
        CnlStateSource home = new CnlStateSource(new NetworkRuleMonitor(network("HomeWifi"), null), reader, "carrier", Task.BACKGROUND_EXECUTOR);
        CnlStateSource cafe = new CnlStateSource(new NetworkRuleMonitor(network("CafeWifi"), null), reader, "carrier", Task.BACKGROUND_EXECUTOR);
        // then receives a completed task carrying the network name and answers whether that name
        // is on the carrier's list.
        assertFalse(new CnlStateCallable(home).then(Task.forResult("HomeWifi")));
        assertTrue(new CnlStateCallable(cafe).then(Task.forResult("CafeWifi")));
        // The same reader and network under carrier "other" finds no stored path, so even CafeWifi
        // does not match.
        CnlStateSource other = new CnlStateSource(new NetworkRuleMonitor(network("CafeWifi"), null), reader, "other", Task.BACKGROUND_EXECUTOR);
        assertFalse("no list stored for the carrier", new CnlStateCallable(other).then(Task.forResult("CafeWifi")));
    }

    @Test
    public void sameValueEncryptsDifferentlyEachTimeAndDecryptsBack() throws Exception {
        File keyFile = new File(context.getFilesDir(), "ntv.key");
        // The key file lives in the app's files dir; the static keyIv is cleared in finally, so
        // later tests never see this key.
        CryptoHelper.keyIv = CryptoHelper.loadOrCreateKey(keyFile);
        try {
            byte[] first = CryptoHelper.encrypt("session token");
            byte[] second = CryptoHelper.encrypt("session token");
            // The same plaintext gives two different ciphertexts, yet both decrypt to it.
            assertFalse(Arrays.equals(first, second));
            assertEquals("session token", CryptoHelper.decrypt(first));
            assertEquals("session token", CryptoHelper.decrypt(second));
        } finally {
            CryptoHelper.keyIv = null;
        }
    }

    @Test
    public void eventsGetGlobalParamsAndReachTrackersSinkAndUploader() {
        ((PrefsStorage.PrefsEditor) storage.edit()).putString("ucr:settings:global", "{\"params\":{\"app\":\"fd\"}}").apply();
        // Runnable::run makes the uploader execute inline, so its effects are visible as soon as
        // run() returns.
        com.anchorfree.ucr.EventCollector collector = new com.anchorfree.ucr.EventCollector(storage, "ucr", new tracker.EventUploader(Runnable::run));
        List<android.os.Bundle> tracked = new ArrayList<>();
        com.anchorfree.ucr.EventCollector.TrackerDelegates tracker = new com.anchorfree.ucr.EventCollector.TrackerDelegates();
        tracker.Aux.add((event, data) -> tracked.add(data));
        // The delegates are registered under the name "default", so the dispatched event reaches
        // the lambda that fills tracked.
        collector.prN.put("default", tracker);
        List<android.os.Bundle> sent = new ArrayList<>();
        android.os.Bundle event = new android.os.Bundle();
        event.putString("internal_extra_action", "start_vpn");
        // run() executes on the test thread; the sent list collects the bundle handed to the sink.
        new app.sdk.EventDispatchTask(collector, event, sent::add, "start_vpn", "internal", "sdk").run();
        assertEquals("fd", tracked.get(0).getString("app"));
        assertEquals("fd", sent.get(0).getString("app"));
        assertEquals("start_vpn", collector.NuU.queue.get(0).getString("event_name"));
        assertEquals(1, collector.nuY.events.size());
    }
}
