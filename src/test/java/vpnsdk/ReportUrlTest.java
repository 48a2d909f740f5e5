/*
 * Initialises the SDK, then checks two report-URL providers. EmbeddedConfigUrlProvider reads fixed
 * JSON through an overridden ResourceReader, and StoredUrlProvider reads "sdk:config:report-url"
 * from the config store's storage.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Looper;

import app.concurrent.ProviderExecutor;
import app.config.url.EmbeddedConfigUrlProvider;
import app.config.url.StoredUrlProvider;
import app.resources.ResourceReader;

import bolts.Task;

import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The report URL from the embedded config (backup domains only while not connected) and from storage. */
@RunWith(RobolectricTestRunner.class)
public class ReportUrlTest {

    @Test
    public void providersGiveTheReportUrl() {
        RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://daldalix.fastdownloader.fbinstadownlaoder.UnifiedSdkInitProvider"), "init", null, null);
        SdkCore sdk = SdkCore.getInstance();
        // read ignores resId, and primary is empty, so b.test in backup is the only domain a URL
        // can come from.
        ResourceReader reader = new ResourceReader(RuntimeEnvironment.getApplication()) {
            @Override
            public String read(int resId) {
                return "{\"report_name\":\"daily\",\"country\":\"us\",\"domains\":{\"primary\":[],\"backup\":[\"b.test\"]}}";
            }
        };
        ProviderExecutor executor = new ProviderExecutor(Task.BACKGROUND_EXECUTOR);
        EmbeddedConfigUrlProvider embedded = new EmbeddedConfigUrlProvider(executor, sdk.configStore, null, sdk.eventListeners, reader, 1);
        assertEquals("https://b.test/daily?country=us", embedded.provideUrl());
        sdk.setState(VpnState.CONNECTED);
        // Idling runs any work that setState posted on the main looper before the provider is
        // asked again.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull("no backup domain while connected", embedded.provideUrl());

        StoredUrlProvider stored = new StoredUrlProvider(executor, sdk.configStore, null, sdk.eventListeners);
        // Null until a value is written under "sdk:config:report-url".
        assertNull(stored.provideUrl());
        ((PrefsStorage.PrefsEditor) sdk.configStore.storage.edit()).putString("sdk:config:report-url", "https://stored.test/r").apply();
        assertEquals("https://stored.test/r", stored.provideUrl());
    }
}
