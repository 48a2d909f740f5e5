/*
 * Covers RemoteConfigLoader against a StandInServer. setUp initialises the SDK through a
 * content-provider "init" call, points a ClientInfo for carrier "fastdownloader_vpn" at the
 * server, and fetches the loader from DependencyRegistry. It then runs a ConnectionTask on the
 * config store's executor and logs in anonymously, in that order. load() blocks on loader.load(0),
 * and store() writes a config straight into storage as the loader would, so tests can seed it.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.concurrent.ProviderExecutor;
import app.config.url.RemoteConfigUrlProvider;
import app.model.CallbackData;
import app.tasks.CnlFileReader;
import app.tasks.ConnectionTask;

import bolts.Task;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ConnectionStateStore;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.sdk.KeyValueStorage;
import com.google.gson.Gson;

import data.ConnectionRequest;

import di.DependencyRegistry;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The carrier's remote config from the stand-in partner API: stored, its CNL file kept, its report URL. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Set afresh in setUp before each test.
     */
    StandInServer server;
    RemoteConfigLoader loader;
    KeyValueStorage storage;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The "init" call has to come first, since everything below reads SdkCore.getInstance()
        // and the DependencyRegistry.
        RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://daldalix.fastdownloader.fbinstadownlaoder.UnifiedSdkInitProvider"), "init", null, null);
        ClientInfo.Builder info = ClientInfo.newBuilder();
        // The server's base URL is added to the ClientInfo, so the loader's requests reach it.
        info.Aux.add(server.baseUrl());
        info.aux = "fastdownloader_vpn";
        loader = DependencyRegistry.getInstance().get(RemoteConfigLoader.class,
                Collections.singletonMap("client", info.aux()));
        storage = loader.storage;
        // Waited on so the carrier config is in place before the login below uses it.
        Task.call(new ConnectionTask(SdkCore.getInstance().configStore, "[vpnAccess]", info.aux(),
                new UnifiedSDKConfig(UnifiedSDKConfig.newBuilder())), SdkCore.getInstance().configStore.executor).waitForCompletion();
        loader.Aux.aux.login(new ConnectionRequest("anonymous", null)).waitForCompletion();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getResult() is null if the task faulted, so callers see null rather than an exception.
     */
    private CallbackData load() throws InterruptedException {
        Task<CallbackData> task = loader.load(0);
        task.waitForCompletion();
        return task.getResult();
    }

    private void store(String body) {
        // The key comes from ConnectionStateStore.aux with the carrier and "pref:config:remote".
        // The value is a Gson-serialised CallbackData with code 200, the form load reads back.
        String key = new ConnectionStateStore(storage).aux("fastdownloader_vpn", "pref:config:remote");
        ((PrefsStorage.PrefsEditor) storage.edit()).putString(key, new Gson().toJson(new CallbackData(body, 200))).apply();
    }

    @Test
    public void remoteConfigIsAskedOfThePartnerApiAndStored() throws Exception {
        CallbackData config = load();
        assertEquals(200, config.httpCode);
        assertTrue(config.body.contains("\"report_name\":\"vpn_report\""));
        assertEquals(config.body, loader.AUZ.Aux().body);
        assertTrue(loader.AUZ.storedAt() > 0);
    }

    @Test
    public void aFailedAskGivesTheStoredConfigElseAnEmptyOne() throws Exception {
        // Storing "bad" as the token makes the server refuse the next request.
        loader.Aux.aux.AuN.config.storage.store("bad");
        CallbackData none = load();
        assertEquals("", none.body);
        assertEquals(200, none.httpCode);
        // storedAt stays 0, so the refused answer was not written over the stored config.
        assertEquals("the refusal is not stored", 0, loader.AUZ.storedAt());

        store("{\"application\":{}}");
        assertEquals("{\"application\":{}}", load().body);
        server.stop();
        // With the server stopped, the request gets no answer at all, and the config seeded by
        // store() is still returned.
        assertEquals("no answer at all", "{\"application\":{}}", load().body);
    }

    @Test
    public void cnlListIsReadFromTheFileTheConfigNames() throws Exception {
        CnlFileReader reader = new CnlFileReader(new common.Source() { }, storage);
        // Empty before any load, because no CNL file path is stored yet.
        assertTrue(reader.loadCnls("fastdownloader_vpn").isEmpty());
        load();
        // The list only appears some time after load returns, so the test polls until it is
        // non-empty.
        VpnConnectTest.await(() -> !reader.loadCnls("fastdownloader_vpn").isEmpty());
        assertEquals("CafeWifi", reader.loadCnls("fastdownloader_vpn").get(0).ssid.get(0));
        assertTrue(storage.getString("pref:remote:file:path:cnl:fastdownloader_vpn", "")
                .startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
    }

    @Test
    public void storedRemoteConfigGivesTheReportUrl() {
        SdkCore sdk = SdkCore.getInstance();
        RemoteConfigUrlProvider provider = new RemoteConfigUrlProvider(new ProviderExecutor(Task.BACKGROUND_EXECUTOR),
                sdk.configStore, null, new ConnectionStateStore(storage), sdk.eventListeners);
        assertEquals(null, provider.provideUrl());
        store("{\"application\":{\"analytics\":{\"report_name\":\"daily\",\"country\":\"de\","
                + "\"domains\":{\"primary\":[\"r.test\"]}}}}");
        assertEquals("https://r.test/daily?country=de", provider.provideUrl());
    }
}
