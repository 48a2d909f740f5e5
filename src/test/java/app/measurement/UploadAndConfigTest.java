/*
 * Runs uploads and config fetches against a StandInServer that is started before each test and
 * stopped after it. Events are logged through the controller, which then uploads or fetches config
 * over the network. awaitUploadDone waits until no pending ids, config fetch or network request
 * remain. Results are checked in the queue and raw_events tables, in configStore, and in the
 * requests MeasurementApi.uploads has collected.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.config2.AppConfig;
import app.config2.Event;
import app.config2.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.MeasurementApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadAndConfigTest extends EngineTestBase {
    /**
     * gmp app id given to every registration that logEvent makes.
     */
    private static final String CONFIGURED = "1:7:android:configured";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // uploads is static, so it is emptied before each test.
        MeasurementApi.uploads.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void logEvent(String appId, String name) throws Exception {
        onWorker(() -> {
            // Registers the app before each event so the event has app metadata to go with.
            controller.handleAppUpdate(registration(appId, CONFIGURED, "G1"));
            controller.processEventForApp(new EventRecord(name, new EventParams(new Bundle()), "app", System.currentTimeMillis()), appId);
            return null;
        });
    }

    private void awaitUploadDone() throws Exception {
        // All three conditions must hold together, or the upload or fetch is still running.
        await(() -> controller.pendingIdsBackup == null && !controller.configFetchInProgress && !controller.networkRequestPending);
    }

    @Test
    public void eventsAreBundledUploadedAndRetriedAfterAFailure() throws Exception {
        String flaky = "com.example.flaky";
        logEvent(flaky, "level_up");
        // No config yet: the upload first fetches it, then bundles the raw events and sends them.
        onWorker(() -> {
            controller.uploadEvents();
            return null;
        });
        // For the flaky app the first send fails: the bundle stays queued with retry_count 1, raw
        // events are already gone, and no upload arrived.
        await(() -> controller.database.queryLong("select count(1) from queue where retry_count = 1", null) == 1);
        awaitUploadDone();
        assertTrue(MeasurementApi.uploads.isEmpty());
        assertEquals(0L, count("select count(1) from raw_events"));
        // lastUploadFailure holds a time above zero once a send has failed.
        assertTrue(onWorker(() -> controller.appDataManager.lastUploadFailure.get()) > 0);

        onWorker(() -> {
            controller.uploadEvents();
            return null;
        });
        // The second attempt empties the queue and the server receives the bundle for the flaky
        // app with retry count 1 and the level_up event.
        await(() -> controller.database.queryLong("select count(1) from queue", null) == 0);
        awaitUploadDone();
        Message bundle = MeasurementApi.uploads.get(0).getFirstBundle();
        assertEquals(flaky, bundle.getAppId());
        assertEquals(1, bundle.getRetryCount());
        boolean found = false;
        for (Event event : bundle.getEventsList()) {
            found |= event.getName().equals("level_up");
        }
        assertTrue(found);
    }

    @Test
    public void configResponsesAreStoredKeptOrEmpty() throws Exception {
        logEvent(APP, "level_up");
        onWorker(() -> {
            // The server's config for this app is stored: version 7, blocked_event blacklisted and
            // max_bundles "50".
            controller.fetchConfig(controller.database.getAppMetadata(APP));
            return null;
        });
        awaitUploadDone();
        AppConfig stored = onWorker(() -> controller.configStore.fetchConfig(APP));
        assertEquals(7L, stored.getVersion());
        assertTrue(onWorker(() -> controller.configStore.isEventBlacklisted(APP, "blocked_event")));
        assertEquals("50", onWorker(() -> controller.configStore.getConfigValue(APP, "measurement.upload.max_bundles")));

        // The second fetch sends the stored version; 304 keeps the stored config.
        onWorker(() -> {
            controller.fetchConfig(controller.database.getAppMetadata(APP));
            return null;
        });
        awaitUploadDone();
        assertEquals(7L, onWorker(() -> controller.configStore.fetchConfig(APP)).getVersion());

        // An app the config host does not know gets an empty config (404).
        logEvent("com.example.unknown", "level_up");
        onWorker(() -> {
            AppMetadata metadata = controller.database.getAppMetadata("com.example.unknown");
            // A gmp app id the config host does not know.
            metadata.setGmpAppId("1:8:android:unknown");
            controller.fetchConfig(metadata);
            return null;
        });
        awaitUploadDone();
        AppConfig empty = onWorker(() -> controller.configStore.fetchConfig("com.example.unknown"));
        assertNotNull(empty);
        // The stored empty config is not null but has no version.
        assertFalse(empty.hasVersion());
    }
}
