/*
 * Drives the backend of a client set up by VpnConnectTest, after an anonymous login before each
 * test. The tests check the stored login token, credentials reuse from the cache, a DualDelegate
 * attempt, and ConnectTask passing errors through. credentials() blocks until each request
 * completes, so the assertions read finished tasks.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.model.CredentialRequest;
import app.model.VpnProtocol;
import app.tasks.DualDelegate;
import app.vpn.async.ConnectTask;

import bolts.Task;

import com.anchorfree.sdk.PartnerApiClient;
import com.anchorfree.sdk.CredentialsCache;
import com.anchorfree.sdk.PrefsStorage;

import data.ConnectionRequest;

import errors.AuthError;
import errors.NetworkException;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import response.ConnectResult;

/** The partner API client's login and credentials (/user/login, /user/provide) through app.vpn.async. */
@RunWith(RobolectricTestRunner.class)
public class PartnerCredentialsTest {

    /**
     * Composed rather than inherited: its setUp and tearDown run from this class's hooks, and
     * sdk.setUp must run before backend is read from sdk.client.
     */
    private final VpnConnectTest sdk = new VpnConnectTest();
    private PartnerApiClient backend;
    private final CredentialRequest us = new CredentialRequest("us", "", VpnProtocol.HYDRA_TCP, "");

    @Before
    public void setUp() throws Exception {
        sdk.setUp();
        backend = sdk.client.getBackend();
        // Every test starts logged in, so credentials requests carry a token from the first line
        // on.
        backend.login(new ConnectionRequest("anonymous", null)).waitForCompletion();
    }

    @After
    public void tearDown() {
        sdk.tearDown();
    }

    private Task<ConnectResult> credentials(CredentialRequest request) throws InterruptedException {
        Task<ConnectResult> task = backend.credentials(request);
        task.waitForCompletion();
        return task;
    }

    @Test
    public void loginStoresTheTokenThatTheNextProvideSends() throws Exception {
        String device = backend.AuN.config.configHelper.deviceId();
        // The assertion expects "token-" plus the device id stored under the access-token key
        // after the login in setUp.
        assertEquals("token-" + device,
                backend.AuN.config.storage.aux.getString("com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN.fastdownloader_vpn", ""));
        assertEquals(device, credentials(us).getResult().getUsername());
        backend.login(new ConnectionRequest("anonymous", null)).waitForCompletion();
        assertNull("a login forgets the cached credentials", backend.aUM.aUx());
    }

    @Test
    public void cachedCredentialsNeedTheSameCountryVersionAndTime() throws Exception {
        CredentialsCache store = backend.aUM;
        String token = backend.token();
        CredentialRequest de = new CredentialRequest("de", "", VpnProtocol.HYDRA_TCP, "");
        // Each row holds the request, the credentials key suffix to overwrite (or null), the long
        // written there, and whether the cached answer should be reused. Only the unchanged "us"
        // row reuses it; another country, VERSION 2 or an EXP_DATE one millisecond past all force
        // a refetch.
        Object[][] cases = {{us, null, 0L, true}, {de, null, 0L, false}, {us, "VERSION", 2L, false},
                {us, "EXP_DATE", System.currentTimeMillis() - 1, false}};
        for (Object[] c : cases) {
            // The good token is restored first, so credentials(us) fetches and caches fresh
            // credentials even after an earlier row left "bad" stored.
            backend.AuN.config.storage.store(token);
            credentials(us);
            // A refetch now fails, a reuse does not.
            backend.AuN.config.storage.store("bad");
            if (c[1] != null) {
                ((PrefsStorage.PrefsEditor) store.aux.edit()).putLong(store.aux("com.anchorfree.hydrasdk.credentials." + c[1]), (Long) c[2]).apply();
            }
            // Because the stored token is now "bad", a task that is not faulted can only come from
            // the cache.
            assertEquals("reused: " + c[1] + " " + ((CredentialRequest) c[0]).getCountry(), c[3],
                    !credentials((CredentialRequest) c[0]).isFaulted());
        }
    }

    @Test
    public void invalidAnswerIsAskedAgainWithinOneAttempt() throws Exception {
        Task<?> attempt = new DualDelegate(backend, new CredentialRequest("fr", "", VpnProtocol.HYDRA_TCP, "")).aux(0);
        attempt.waitForCompletion();
        assertEquals("fr", ((ConnectResult) attempt.getResult()).getCountry());
    }

    @Test
    public void otherErrorsAreNotAskedAgain() throws Exception {
        AuthError refused = new AuthError(null, "NOT_AUTHORIZED", "");
        NetworkException offline = new NetworkException(new IOException("down"));
        // Task.forError gives already-faulted tasks; assertSame shows ConnectTask hands back the
        // very same error instance.
        assertSame(refused, ((Task<?>) new ConnectTask(backend.AuN, us).then(Task.forError(refused))).getError());
        assertSame(offline, ((Task<?>) new ConnectTask(backend.AuN, us).then(Task.forError(offline))).getError());
    }
}
