/*
 * Starts the SDK core through the manifest's init provider, then runs each setup step on the
 * config store's executor and reads the result back from the store. The steps are the client info
 * for "[vpnAccess]", the transport list and the notification config. Each task call waits for
 * completion so the read that follows sees the write. The test ends by checking that state
 * listeners hear the current state and then a change made on the core.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import app.tasks.ConfigTask;
import app.tasks.ConnectionTask;
import app.tasks.DeferredTask;
import app.tasks.RegisterListenerTask;
import app.tasks.TransportConfig;
import app.tasks.TransportsLoader;

import bolts.Task;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.anchorfree.sdk.VpnSdk;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.transporthydra.HydraTransportFactory;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.northghost.caketube.CaketubeCredentialsSource;
import com.northghost.caketube.CaketubeTransportFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import util.ClassUtil;

/** The SDK start by its provider and the setup steps AppClass.setupVpn chains, read back from the core. */
@RunWith(RobolectricTestRunner.class)
public class SdkSetupTest {

    @Test
    public void setupStepsAreStoredAndStateListenersAreTold() throws Exception {
        // The content resolver routes "init" to the provider, which builds SdkCore; the returned
        // bundle's "done" flag says the build finished.
        Bundle done = RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://daldalix.fastdownloader.fbinstadownlaoder.UnifiedSdkInitProvider"), "init", null, null);
        assertTrue(done.getBoolean("done"));
        SdkCore sdk = SdkCore.getInstance();
        assertNotNull("the manifest's provider built the core", sdk);
        // All three setup tasks below share this store and run on its executor.
        ConfigStore store = sdk.configStore;

        ClientInfo.Builder builder = ClientInfo.newBuilder();
        // Aux takes a URL and aux the carrier id; the read below shows aux() carries "carrier_1"
        // into the stored ClientInfo.
        builder.Aux.add("http://partner.test/");
        builder.aux = "carrier_1";
        // Waiting on the task matters: without it the read on the next line could run before the
        // task stored the client info.
        Task.call(new ConnectionTask(store, "[vpnAccess]", builder.aux(),
                new UnifiedSDKConfig(UnifiedSDKConfig.newBuilder())), store.executor).waitForCompletion();
        // The key ends with the same "[vpnAccess]" name the task was given.
        ClientInfo stored = store.read("sdk:config:extra:client:[vpnAccess]", ClientInfo.class);
        assertEquals("carrier_1", stored.getCarrierId());

        List<TransportConfig> transports = new ArrayList<>();
        transports.add(new TransportConfig("hydra", ClassUtil.instanceOf(HydraTransportFactory.class),
                ClassUtil.instanceOf(HydraCredentialsSource.class)));
        transports.add(new TransportConfig("openvpn_tcp", ClassUtil.instanceOf(CaketubeTransportFactory.class),
                ClassUtil.instanceOf(CaketubeCredentialsSource.class)));
        Task.call(new ConfigTask(store, transports), store.executor).waitForCompletion();
        // TransportsLoader supplies the generic list type, so the stored JSON reads back as
        // TransportConfig objects.
        List<TransportConfig> read = store.read("sdk:config:extra:transports", new TransportsLoader(store).getType());
        // Index 1 is the second entry added, so this also checks that the stored order is kept.
        assertEquals("openvpn_tcp", read.get(1).getName());
        // The stored factory class is instantiated again on read, so create() gives a new
        // CaketubeTransportFactory.
        assertTrue(read.get(1).getTransport().create() instanceof CaketubeTransportFactory);

        NotificationConfig config = NotificationConfig.newBuilder().title("App").channelId("global-vpn-pro").build();
        Task.call(new DeferredTask(store, config), store.executor).waitForCompletion();
        // The notification config is kept as a Base64 string of a marshalled Parcel.
        byte[] bytes = Base64.decode(store.storage.getString("sdk:config:extra:notification", ""), 0);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it is reset to 0; otherwise
        // readParcelable would find no data.
        parcel.setDataPosition(0);
        NotificationConfig back = parcel.readParcelable(NotificationConfig.class.getClassLoader());
        assertEquals("global-vpn-pro", back.getChannelID());

        List<VpnState> states = new ArrayList<>();
        // getVpnState reports the current state once, which is the IDLE at the head of the
        // expected list.
        VpnSdk.getVpnState(new callbacks.ServiceCallback<VpnState>() {
            @Override
            public void onStateChanged(VpnState state) {
                states.add(state);
            }

            @Override
            public void onError(errors.VpnConnection error) {
            }
        });
        RegisterListenerTask.INSTANCE.then(null);
        // This listener hears the later change; the expected list holds it only once.
        VpnSdk.addVpnStateListener(states::add);
        sdk.setState(VpnState.CONNECTING_CREDENTIALS);
        // State callbacks are posted to the main looper, which Robolectric holds until it is
        // idled; without this the list would still lack CONNECTING_CREDENTIALS.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(VpnState.IDLE, VpnState.CONNECTING_CREDENTIALS), states);
    }
}
