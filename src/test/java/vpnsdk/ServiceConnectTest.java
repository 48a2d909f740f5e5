/*
 * Drives connects through the service binder's NuU and stops through the core's AUK, using
 * VpnConnectTest's setup as the fixture. Outcomes go into told: a success adds the connected
 * domain and a failure adds the error. connect reads only the entry the current call added. The
 * first test checks that two connects in a row reach different servers and that a transport that
 * never comes up ends in a timeout. The second test refuses the VPN permission.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import callbacks.ServiceCallback;

import com.anchorfree.sdk.VpnSdk;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback;
import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import config.NotificationConfig;

import control.StartConfig;

import data.ConnectionRequest;

import errors.BundleHolder;
import errors.VpnConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import vpn.control.StateMessage;

/**
 * The VPN service's connect through its binder: the permission, the credentials from the credentials provider (the
 * transport's source picked by meldetor, the servers least recently used first) and the transport's connect, which
 * waits at most the connect timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectTest {

    /**
     * Only setUp and tearDown are used: they start the server, init the SDK, bind the services and
     * register the client.
     */
    private final VpnConnectTest sdk = new VpnConnectTest();
    /**
     * Binder callbacks and the state listener may add from other threads while await polls on the
     * test thread, so these lists allow concurrent reads and writes.
     */
    private final List<Object> told = new CopyOnWriteArrayList<>();
    private final List<VpnState> states = new CopyOnWriteArrayList<>();
    private AFVpnService vpnService;

    @Before
    public void setUp() throws Exception {
        sdk.setUp();
        // The backend logs in before any connect, so the credentials step has a session to use.
        sdk.client.getBackend().login(new ConnectionRequest("anonymous", null)).waitForCompletion();
        VpnSdk.addVpnStateListener(states::add);
        vpnService = Robolectric.setupService(AFVpnService.class);
        // The service needs a notification config in its foreground state before a start can go
        // ahead.
        vpnService.foregroundState.AUF = new NotificationConfig("vpn", "VPN", "on", android.R.drawable.ic_dialog_info);
    }

    @After
    public void tearDown() {
        sdk.tearDown();
    }

    /** Connects to "de" through the binder: the domain of the server the transport connected to, or the error. */
    private Object connect(Bundle extras) throws Exception {
        // The size before the call marks where this connect's outcome will land, so outcomes from
        // earlier connects are skipped.
        int before = told.size();
        start(extras);
        VpnConnectTest.await(() -> told.size() > before);
        return told.get(before);
    }

    private void start(Bundle extras) {
        // Every start names the same carrier and the hydra-tcp protocol; callers add only their
        // own extras.
        extras.putString("partner_carrier", "fastdownloader_vpn");
        extras.putString("server_protocol", "hydra-tcp");
        vpnService.binder.NuU("de", "m_ui", new StartConfig("de", "m_ui"), extras, new RemoteCompletionCallback() {
            @Override
            public void coI2() {
                // The domain is read from paramsSink's current params when the start completes, so
                // it is the server this connect used.
                told.add(vpnService.core().paramsSink.current.connectionInfo.domain);
            }

            @Override
            public void X(StateMessage message) {
                told.add(message.error);
            }
        });
    }

    private void stop() throws Exception {
        int before = told.size();
        // Stop uses the same "m_ui" reason as the start; completion or error is added to told like
        // a connect's outcome.
        vpnService.core().AUK("m_ui", new ServiceCallback() {
            @Override
            public void onComplete() {
                told.add("stopped");
            }

            @Override
            public void onError(VpnConnection error) {
                told.add(error);
            }
        }, null, false);
        VpnConnectTest.await(() -> told.size() > before);
    }

    @Test
    public void connectAsksPermissionPicksTheLeastRecentlyUsedServerAndTimesOut() throws Exception {
        assertEquals("de-1.vpn.test", connect(new Bundle()));
        // The states arrive through the main looper, so the test waits for all four before
        // comparing.
        VpnConnectTest.await(() -> states.size() == 4);
        assertEquals(List.of(VpnState.CONNECTING_PERMISSIONS, VpnState.CONNECTING_CREDENTIALS, VpnState.CONNECTING_VPN,
                VpnState.CONNECTED), states);
        stop();
        // The second connect gets de-2 because de-1 was used last; with the servers ordered least
        // recently used first, a third would return to de-1.
        assertEquals("de-2.vpn.test", connect(new Bundle()));
        stop();

        // With comesUp false the transport never reports it is up, so the connect can only end by
        // its timeout.
        vpnService.core().paramsSink.comesUp = false;
        Bundle extras = new Bundle();
        // The timeout is 300 ms, and the error message carries that same number.
        extras.putInt("extra:connect:timeout", 300);
        assertEquals("Connection timed out after 300 ms", ((VpnConnection) connect(extras)).getMessage());
        // After the timeout the core is back to IDLE, not left in a connecting state.
        assertEquals(VpnState.IDLE, SdkCore.getInstance().state());
    }

    @Test
    public void refusedPermissionEndsTheStartBeforeTheCredentials() throws Exception {
        // A non-null prepare intent means the permission is not yet granted, so the start must
        // launch an activity to ask for it.
        Shadows.shadowOf(new VpnService()).setPrepareResult(new Intent("prepare"));
        start(new Bundle());
        // The permission activity has started once the next started activity is non-null.
        VpnConnectTest.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Failing NUT with "refused" acts as the user's refusal; the same message reaches the
        // callback.
        StartVPNServiceShadowActivity.NUT.trySetError(new BundleHolder("refused"));
        VpnConnectTest.await(() -> !told.isEmpty());
        assertEquals("refused", ((VpnConnection) told.get(0)).getMessage());
        // coM8 stays null because the start ended before the credentials step.
        assertNull(vpnService.core().coM8);
        assertEquals(VpnState.IDLE, SdkCore.getInstance().state());
    }
}
