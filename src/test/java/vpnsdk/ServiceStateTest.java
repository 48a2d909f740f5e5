/*
 * Checks two things the service keeps for others. SdkCore's broadcaster passes state changes and
 * traffic counts to remote listeners registered on its callback lists. StartParamsStore saves the
 * params of a start and links a later reconnect to the user's attempt. ConnectionPair equality is
 * also checked, since a set of pairs collapses two pairs that differ only in base URL.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;

import app.service.StartParamsStore;
import app.tasks.ConnectionPair;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.vpnservice.RemoteStateListener;
import com.anchorfree.vpnsdk.vpnservice.RemoteTrafficListener;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import control.StartConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import params.StartParams;

import tracking.ConnectionAttemptId;

import vpn.control.StateMessage;

/** The VPN service's state told to remote listeners, and the start params kept for a restart. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStateTest {

    /**
     * Robolectric's application serves both the provider call and the params store.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stateAndTrafficReachRemoteListeners() {
        // The provider's init builds SdkCore so getInstance below is not empty.
        context.getContentResolver().call(
                Uri.parse("content://daldalix.fastdownloader.fbinstadownlaoder.UnifiedSdkInitProvider"), "init", null, null);
        SdkCore sdk = SdkCore.getInstance();
        List<Object> heard = new ArrayList<>();
        IBinder binder = new Binder();
        // asBinder returns this listener's own Binder, which identifies the registration on the
        // callback list.
        sdk.broadcaster.stateCallbacks.register(new RemoteStateListener() {
            @Override
            public void PrN(VpnState state) {
                heard.add(state);
            }

            @Override
            public void com8(StateMessage message) {
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        });
        IBinder trafficBinder = new Binder();
        sdk.broadcaster.trafficCallbacks.register(new RemoteTrafficListener() {
            @Override
            public void cOP(long bytesRx, long bytesTx) {
                heard.add(bytesRx + "/" + bytesTx);
            }

            @Override
            public IBinder asBinder() {
                return trafficBinder;
            }
        });
        // setState both changes the core's state and tells the state listeners.
        sdk.setState(VpnState.CONNECTING_CREDENTIALS);
        sdk.broadcaster.broadcastTraffic(100, 40);
        // State and traffic arrive in call order without idling a looper, so both are delivered
        // during the calls themselves.
        assertEquals(List.of(VpnState.CONNECTING_CREDENTIALS, "100/40"), heard);
        assertEquals(VpnState.CONNECTING_CREDENTIALS, sdk.state());
        // The broadcaster also keeps the last counts: 40 is the tx value passed to
        // broadcastTraffic.
        assertEquals(40, sdk.broadcaster.connectionState.trafficStats.bytesTx);
    }

    @Test
    public void statePairsOfOneCarrierAreOneEntryInASet() {
        ClientInfo.Builder first = ClientInfo.newBuilder();
        first.aux = "fastdownloader_vpn";
        first.Aux.add("https://one.example/");
        ClientInfo.Builder second = ClientInfo.newBuilder();
        second.aux = "fastdownloader_vpn";
        // The two builders share the carrier id and differ only in the URL given to Aux.
        second.Aux.add("https://two.example/");
        // Pairs are equal by state and carrier id, the base URL aside.
        assertEquals(1, new HashSet<>(List.of(new ConnectionPair(Pair.create(VpnState.CONNECTED, first.aux())),
                new ConnectionPair(Pair.create(VpnState.CONNECTED, second.aux())))).size());
    }

    @Test
    public void startParamsAreKeptWithTheUserStartsAttempt() {
        StartParamsStore store = new StartParamsStore(context);
        StartParams user = store.createStartParams("pkg", "m_ui", new StartConfig("us", "m_ui"), new Bundle(),
                new ConnectionAttemptId("first", 1));
        // Storing overwrites the store's saved params; load returns what was last stored.
        store.storeStartParams(user);
        StartParams loaded = store.loadStartParams();
        assertEquals("m_ui", loaded.methodName);
        assertEquals("us", loaded.connectionInfo.virtualLocation);

        StartParams reconnect = store.createStartParams("pkg", "a_reconnect", new StartConfig("us", "a_reconnect"),
                new Bundle(), new ConnectionAttemptId("second", 2));
        // The reconnect's params get parent_caid "first" from the stored user start, not "second"
        // from their own attempt id.
        assertEquals("first", reconnect.extras.getString("parent_caid"));
    }
}
