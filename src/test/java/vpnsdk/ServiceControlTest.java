/*
 * Builds the SDK fixture and a real AFVpnService, then exercises the service directly. A binder
 * start reaches CONNECTED and a user stop tears it down and logs a connection_end event. A start
 * command with no intent reconnects from the stored start params. The service's VPN config is read
 * from a raw resource. The network probe task's results are checked against the local host.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.config.vpn.ConfigResourceResolver;
import app.config.vpn.VpnConfig;
import app.network.probe.NetworkProbeReport;

import bolts.Task;

import callbacks.ServiceCallback;

import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceCore;

import config.NotificationConfig;

import control.StartConfig;

import data.ConnectionRequest;

import daldalix.fastdownloader.fbinstadownlaoder.R;

import errors.VpnConnection;

import java.util.ArrayList;
import java.util.List;

import network.NetworkSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import params.StartParams;

import probe.ProbeResult;

import tracking.ConnectionAttemptId;

import vpn.control.StateMessage;

/** The VPN service's own jobs: a start through its binder and a stop, the always-on restart, its VPN config and network probes. */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlTest {

    /**
     * Outcomes in order of arrival: the start's first, then the stop's.
     */
    private final List<Object> told = new ArrayList<>();
    private final VpnConnectTest sdk = new VpnConnectTest();
    private AFVpnService vpnService;

    @Before
    public void setUp() throws Exception {
        sdk.setUp();
        sdk.client.getBackend().login(new ConnectionRequest("anonymous", null)).waitForCompletion();
        vpnService = Robolectric.setupService(AFVpnService.class);
        vpnService.foregroundState.AUF = new NotificationConfig("vpn", "VPN", "on", android.R.drawable.ic_dialog_info);
    }

    @After
    public void tearDown() {
        sdk.tearDown();
    }

    @Test
    public void startThroughTheBinderThenStopForTheUser() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("partner_carrier", "fastdownloader_vpn");
        // No server_protocol extra is set here, unlike ServiceConnectTest, so the start runs with
        // whatever default protocol applies.
        vpnService.binder.NuU("de", "m_ui", new StartConfig("de", "m_ui"), extras, new RemoteCompletionCallback() {
            @Override
            public void coI2() {
                told.add("started");
            }

            @Override
            public void X(StateMessage message) {
                told.add(message.error);
            }
        });
        VpnConnectTest.await(() -> !told.isEmpty());
        // Exactly one entry, "started", shows that X was not called.
        assertEquals(List.of("started"), told);
        VpnServiceCore core = vpnService.core();
        assertEquals(VpnState.CONNECTED, SdkCore.getInstance().state());
        // Connected state is held in two places, SdkCore's state and the core's startState, and
        // both are checked.
        assertTrue(core.startState.isStarted());

        // The null and false arguments are passed as given; the reason "m_ui" reappears in the
        // logged end event.
        core.AUK("m_ui", new ServiceCallback() {
            @Override
            public void onComplete() {
                told.add("stopped");
            }

            @Override
            public void onError(VpnConnection error) {
                told.add(error);
            }
        }, null, false);
        // Two entries means the stop's callback has run after the start's.
        VpnConnectTest.await(() -> told.size() == 2);
        assertEquals("stopped", told.get(1));
        assertEquals(VpnState.IDLE, SdkCore.getInstance().state());
        // A stop must both bring the transport down and clear startState; a later start checks
        // startState.
        assertFalse(core.transport.up);
        assertFalse(core.startState.isStarted());
        List<Bundle> events = SdkCore.getInstance().events.events;
        // The last tracked event belongs to the stop, so it is taken from the end of the list.
        Bundle end = events.get(events.size() - 1);
        assertEquals("connection_end", end.getString("event"));
        // The event's extra data is JSON text, and the stop reason appears in it as
        // "reason":"m_ui".
        assertTrue(end.getString("internal_extra_data").contains("\"reason\":\"m_ui\""));
    }

    @Test
    public void alwaysOnStartRestartsWithTheStoredParams() throws Exception {
        VpnServiceCore core = vpnService.core();
        // The params are stored before the start command, so the restart has "fr" to read back.
        core.paramsStore.storeStartParams(core.paramsStore.createStartParams("fr", "m_ui", new StartConfig("fr", "m_ui"),
                new Bundle(), ConnectionAttemptId.NONE));
        // A null intent is what the system passes when it restarts the service; the service then
        // restarts from stored params.
        vpnService.onStartCommand(null, 0, 1);
        // The reconnect runs asynchronously; lastReason stays null until reconnectManager has been
        // asked to reconnect.
        VpnConnectTest.await(() -> core.reconnectManager.lastReason() != null);
        // The restart uses the reason "m_system", not the stored "m_ui".
        assertEquals("m_system", core.reconnectManager.lastReason());
        assertEquals("fr", ((StartParams) core.reconnectManager.lastParams()).connectionInfo.virtualLocation);
    }

    @Test
    public void vpnConfigComesFromTheResourceTheManifestNames() throws Exception {
        // The config is loaded by configTask, so it has to finish before the fields are read.
        vpnService.configTask.waitForCompletion();
        VpnConfig config = vpnService.vpnConfig.config;
        assertEquals("8.8.8.8", config.dns1);
        assertEquals(1500, config.mtu);

        // A name the manifest does not hold makes getConfigValue throw instead of returning a
        // default.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> ConfigResourceResolver.getConfigValue(
                vpnService, "absent.vpn_config", R.raw.vpn_config));
        assertTrue(missing.getMessage().contains("absent.vpn_config"));
        // The message includes the text of the raw resource it tried, ending with its mtu entry
        // and a newline.
        assertTrue(missing.getMessage().endsWith("\"mtu\":1500}\n"));
    }

    @Test
    public void networkProbesReportTheAnswerOfTheSettingsHost() throws Exception {
        // AUF returns a task whose NetworkSnapshot holds one result per probe.
        Task<NetworkSnapshot> test = vpnService.AUF();
        test.waitForCompletion();
        List<ProbeResult> probes = new ArrayList<>(test.getResult().probes);
        // Sorting by name fixes the indexes: "http get" comes before "ping command".
        probes.sort(java.util.Comparator.comparing(result -> result.name));
        assertEquals("http get", probes.get(0).name);
        assertEquals("HTTP 204", probes.get(0).output);
        assertTrue(probes.get(0).success);
        assertEquals("ping command", probes.get(1).name);
        assertEquals("127.0.0.1", probes.get(1).output);
        // The host's probes went out and were answered.
        assertTrue(probes.get(1).description, probes.get(1).description.matches("sent [1-9]\\d*, received [1-9].*"));
        assertTrue(probes.get(1).success);
        // Two probes, both successful: 2 of 2 gives a rate of 1.
        assertEquals(1f, NetworkProbeReport.computeSuccessRate(probes), 0f);
    }
}
