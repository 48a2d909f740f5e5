/*
 * Runs ReconnectStopStep as a continuation on a fresh VpnServiceCore and checks where the start
 * chain leaves the service. The step runs synchronously inside reconnect. The rest of the start
 * runs in the task held in CoM9, which each test waits on separately. All outcomes reach one
 * shared callback, and told keeps them in order, so indexes 0, 1 and 2 belong to successive
 * reconnects within a test. The last test checks the probe DNS resolver and socket decorator built
 * on the same service.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import bolts.Task;

import callbacks.ServiceCallback;

import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.vpnservice.AFVpnService;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceCore;

import config.NotificationConfig;

import control.StartConfig;

import data.ConnectionRequest;

import errors.VpnConnection;

import exceptions.CancelledException;
import exceptions.WrongStateException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vpn.control.ReconnectStopStep;

import app.tasks.IterableCursorSource;
import app.network.probe.ProbeSocketDecorator;
import com.anchorfree.vpnsdk.network.probe.ProbeDnsResolver;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.xbill.DNS.DecorateInfo;

/** The VPN service's start chain as a reconnect runs it (ReconnectStopStep, BackgroundTask2, VpnContinuation). */
@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {

    private final List<Object> told = new ArrayList<>();
    /**
     * One callback for every reconnect in a test; completions add "complete" and errors add the
     * error itself.
     */
    private final ServiceCallback callback = new ServiceCallback() {
        @Override
        public void onComplete() {
            told.add("complete");
        }

        @Override
        public void onError(VpnConnection error) {
            told.add(error);
        }
    };
    private final VpnConnectTest sdk = new VpnConnectTest();
    private VpnServiceCore service;

    @Before
    public void setUp() throws Exception {
        sdk.setUp();
        sdk.client.getBackend().login(new ConnectionRequest("anonymous", null)).waitForCompletion();
        AFVpnService vpnService = Robolectric.setupService(AFVpnService.class);
        vpnService.foregroundState.AUF = new NotificationConfig("vpn", "VPN", "on", android.R.drawable.ic_dialog_info);
        // A separate core over the bound service, so the test drives the chain directly rather
        // than through the binder.
        service = new VpnServiceCore(vpnService);
    }

    @After
    public void tearDown() {
        sdk.tearDown();
    }

    /**
     * Returns once the step's task ends; a start it began may still be running in CoM9.
     */
    private Task reconnect(boolean cancelled) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("partner_carrier", "fastdownloader_vpn");
        // Chained onto an already finished task, so the step runs at once with cancelled as given.
        Task task = Task.forResult(null).continueWithTask(new ReconnectStopStep(service, cancelled, callback,
                "de", "a_reconnect", new StartConfig("de", "a_reconnect"), extras));
        task.waitForCompletion();
        return task;
    }

    @Test
    public void reconnectRunsTheStartChainToConnected() throws Exception {
        // The step itself did not fail; the connect it began is awaited on the next line.
        assertFalse(reconnect(false).isFaulted());
        ((Task) service.CoM9).waitForCompletion();
        assertEquals(List.of("complete"), told);
        assertEquals(VpnState.CONNECTED, SdkCore.getInstance().state());
        assertTrue(service.transport.up);
        assertTrue(service.startState.isStarted());
        assertTrue(service.service.foreground);
        // The start params were stored on the way, so a later restart would use "de".
        assertEquals("de", service.paramsStore.loadStartParams().connectionInfo.virtualLocation);
    }

    @Test
    public void cancelledScheduledReconnectStopsAndSecondStartFails() throws Exception {
        // A cancelled reconnect while one is scheduled ends with CancelledException, both as the
        // task error and through the callback.
        Task abandoned = reconnect(true);
        assertTrue(abandoned.getError() instanceof CancelledException);
        assertTrue(told.get(0) instanceof CancelledException);
        // The refused start leaves startState not starting, so the next reconnect may begin.
        assertFalse(service.startState.isStarting());

        // Not scheduled (the service says so): a cancelled reconnect still starts.
        service.reconnectManager.CoY = true;
        // With CoY set, the same cancelled flag no longer stops the start, and it runs through
        // CoM9 to completion.
        reconnect(true);
        ((Task) service.CoM9).waitForCompletion();
        assertEquals("complete", told.get(1));

        // Once started, another start is refused and the callback told.
        reconnect(false);
        // The third outcome is the refusal, since the core is already started.
        assertTrue(told.get(2) instanceof WrongStateException);
    }

    @Test
    public void probeDnsResolvesAndAnUnprotectableSocketGetsTheEmptyDecoration() throws Exception {
        ProbeDnsResolver resolver = new ProbeDnsResolver(new VpnServiceBinder(service.service));
        // A literal address resolves to itself with no DNS query, so the first answer is
        // 127.0.0.1.
        assertEquals(InetAddress.getByName("127.0.0.1"), resolver.aux("127.0.0.1").get(0));
        // The JVM host gives no descriptor for a socket: decorate falls back instead of throwing.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // The socket cannot be protected here, so decorate returns IterableCursorSource.SECOND
            // rather than throwing.
            DecorateInfo info = new ProbeSocketDecorator(resolver).decorate(socket);
            assertEquals(IterableCursorSource.SECOND, info);
            // The returned info is closed like any real decoration, so the fallback has to allow
            // close too.
            info.close();
        }
    }
}
