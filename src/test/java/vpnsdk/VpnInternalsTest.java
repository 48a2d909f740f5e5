/*
 * Drives the SDK's credentials and connect internals under Robolectric, borrowing VpnConnectTest's
 * setup and teardown so each test starts from an SDK client whose anonymous login has finished.
 * The first test calls the credentials content provider's "load_credentials" method with a request
 * Bundle. It then reads either the prepared ParcelableResponse under "response" or the exception
 * under "exception" from the answer. The second test gives ConnectTask a finished task holding
 * TransportCredentials built on a recording Credentials source, and checks which virtual location
 * ConnectTask asks that source to preload.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import app.vpn.async.ConnectTask;

import bolts.Task;

import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;
import com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsContentProvider;

import credentials.ParcelableResponse;

import data.ConnectionRequest;

import java.util.ArrayList;
import java.util.List;

import meldetor.TransportCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK internals of app.vpn.async, vpn.control and meldetor as the connect and stop jobs run through them. */
@RunWith(RobolectricTestRunner.class)
public class VpnInternalsTest {

    /**
     * One fixture per test instance; setUp and tearDown forward to it, and its client field
     * supplies the backend used for the login.
     */
    private final VpnConnectTest sdk = new VpnConnectTest();

    @Before
    public void setUp() throws Exception {
        sdk.setUp();
        // waitForCompletion only blocks until the login task ends; a faulted login does not throw
        // here, so setUp still returns.
        sdk.client.getBackend().login(new ConnectionRequest("anonymous", null)).waitForCompletion();
    }

    @After
    public void tearDown() {
        sdk.tearDown();
    }

    /**
     * Builds the request with the protocol and carrier fixed, so only the location and parent caid
     * vary between calls; a null parentCaid is stored as a null string.
     */
    private static Bundle loadCredentials(String country, String parentCaid) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle request = new Bundle();
        request.putString("parent_caid", parentCaid);
        request.putString("virtualLocation", country);
        request.putString("server_protocol", "hydra-tcp");
        request.putString("partner_carrier", "fastdownloader_vpn");
        Bundle answer = context.getContentResolver().call(CredentialsContentProvider.aux(context), "load_credentials", null, request);
        // The answer's Parcelable and Serializable values are read by the tests, so the Bundle
        // needs a class loader that can find ParcelableResponse before getParcelable unparcels
        // "response".
        answer.setClassLoader(ParcelableResponse.class.getClassLoader());
        return answer;
    }

    @Test
    public void credentialsAnswerIsPreparedByTheTransportCallback() {
        ParcelableResponse response = loadCredentials("de", "").getParcelable("response");
        // The hydra-tcp protocol is served by the transport configured as "hydra".
        assertEquals("hydra", response.trackingData.getString("server_protocol"));
        assertEquals("fastdownloader_vpn", response.trackingData.getString("partner_carrier"));
        assertTrue(response.customParams.getString("key:transport:factories").contains("fastdownloader_vpn"));
        assertEquals("{\"transport\":\"hydra\"}", response.customParams.getString("extra:transportid"));

        // The first load passed "" as the parent caid, so the key's absence shows an empty value
        // is dropped rather than copied into the tracking data.
        assertFalse("an empty parent caid is left out", response.trackingData.containsKey("parent_caid"));
        ParcelableResponse child = loadCredentials("de", "caid-1").getParcelable("response");
        assertEquals("caid-1", child.trackingData.getString("parent_caid"));

        // An unknown location yields an answer holding "exception" instead of "response", and its
        // content names the failure.
        Bundle unknown = loadCredentials("zz", null);
        assertEquals("SERVER_UNAVAILABLE", ((PartnerApiException) unknown.getSerializable("exception")).getContent());
    }

    @Test
    public void loadedTransportCredentialsArePreloadedForTheLocation() {
        List<String> asked = new ArrayList<>();
        // load does nothing, and preloadCredentials only records the location it is asked for.
        Credentials source = new Credentials() {
            @Override
            public void load(String name, tracking.ConnectionAttemptId attemptId, Bundle extras, callbacks.ConnectCallback callback) {
            }

            @Override
            public void preloadCredentials(String virtualLocation, Bundle extras) {
                asked.add(virtualLocation);
            }
        };
        // then is called directly on an already finished task, so the continuation runs on this
        // thread before the assertion; List.of("de") then requires exactly one preload, for "de".
        new ConnectTask("de", new Bundle()).then(Task.forResult(new TransportCredentials(null, source)));
        assertEquals(List.of("de"), asked);
    }
}
