package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEngineTest extends EngineTestBase {

    @Test
    public void startReadiesTheStore() throws Exception {
        assertTrue(controller.initialized2);
        assertTrue(controller.initialized);
        assertEquals(0L, count("select count(1) from raw_events"));
    }

    @Test
    public void registeringAnAppLogsFirstOpen() throws Exception {
        onWorker(() -> {
            controller.handleAppUpdate(registration("1:1:android:a", "G1"));
            return null;
        });
        AppMetadata metadata = onWorker(() -> controller.database.getAppMetadata(APP));
        assertNotNull(metadata);
        assertEquals("1.0", metadata.getAppVersion());
        assertEquals(1L, count("select count(1) from raw_events where name='_f'"));
        assertNotNull(onWorker(() -> controller.database.getUserAttribute(APP, "_fot")));
    }

    @Test
    public void loggedEventIsStoredAndCounted() throws Exception {
        onWorker(() -> {
            controller.handleAppUpdate(registration("1:1:android:a", "G1"));
            Bundle params = new Bundle();
            params.putLong("value", 3L);
            controller.processEventForApp(new EventRecord("purchase_made", new EventParams(params), "app", System.currentTimeMillis()), APP);
            controller.processEventForApp(new EventRecord("purchase_made", new EventParams(params), "app", System.currentTimeMillis()), APP);
            return null;
        });
        assertEquals(2L, count("select count(1) from raw_events where name='purchase_made'"));
        // The aggregate counts the events before the last one.
        assertEquals(1L, count("select lifetime_count from events where name='purchase_made'"));
    }
}
