/*
 * Tests the analytics controller prepared by EngineTestBase. It checks that the store is ready
 * after start-up, that registering an app stores its metadata and a first-open record, that logged
 * events are stored and aggregated, and that uploads are scheduled both as a job and on the
 * worker. Controller and database calls go through onWorker, which returns the result of its
 * callable, and count runs a single-value SQL query.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEngineTest extends EngineTestBase {

    @Test
    public void startReadiesTheStore() throws Exception {
        // After setup, the controller is ready and initialized, and raw_events starts empty.
        assertTrue(controller.componentsReady);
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
        // The first registration stores exactly one raw event named _f and sets the _fot user
        // attribute.
        assertEquals(1L, count("select count(1) from raw_events where name='_f'"));
        assertNotNull(onWorker(() -> controller.database.getUserAttribute(APP, "_fot")));
    }

    @Test
    public void loggedEventIsStoredAndCounted() throws Exception {
        onWorker(() -> {
            controller.handleAppUpdate(registration("1:1:android:a", "G1"));
            Bundle params = new Bundle();
            params.putLong("value", 3L);
            // Two identical events are logged for the same app, and raw_events keeps both.
            controller.processEventForApp(new EventRecord("purchase_made", new EventParams(params), "app", System.currentTimeMillis()), APP);
            controller.processEventForApp(new EventRecord("purchase_made", new EventParams(params), "app", System.currentTimeMillis()), APP);
            return null;
        });
        assertEquals(2L, count("select count(1) from raw_events where name='purchase_made'"));
        // The aggregate counts the events before the last one.
        assertEquals(1L, count("select lifetime_count from events where name='purchase_made'"));
    }

    @Test
    public void uploadIsScheduledByJobAndSoonOnTheWorkerForRealtimeEvents() throws Exception {
        // The property is set only around the registration and cleared in finally, so no other
        // test sees it.
        System.setProperty("debug.firebase.analytics.app", APP);
        try {
            onWorker(() -> {
                // This records an upload attempt five seconds ago before the app registers.
                controller.appDataManager.lastUploadAttempt.set(System.currentTimeMillis() - 5_000);
                controller.handleAppUpdate(registration("1:1:android:a", "G1"));
                return null;
            });
        } finally {
            System.clearProperty("debug.firebase.analytics.app");
        }
        // Events of the debug app are real-time: after an upload attempt seconds ago the next one is due
        // at once, so it runs on the worker after the initial delay, besides the job.
        long scheduled = onWorker(() -> controller.uploadScheduler.getScheduler().scheduledTime);
        // The scheduled time must lie in the future but within a minute.
        assertTrue(scheduled > System.currentTimeMillis() && scheduled < System.currentTimeMillis() + 60_000);
        JobScheduler jobs = (JobScheduler) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must carry the upload action in its extras and target the
        // measurement job service.
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals("com.google.android.gms.measurement.UPLOAD", job.getExtras().getString("action"));
        assertEquals("com.google.android.gms.measurement.AppMeasurementJobService", job.getService().getClassName());
    }
}
