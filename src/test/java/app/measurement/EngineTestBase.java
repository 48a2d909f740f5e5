/*
 * Gives each measurement test a newly fetched controller and a way to run steps on its worker
 * thread. Tests pass every step that touches controller state or the database to onWorker, which
 * blocks until the worker has run it and rethrows any exception on the test thread. await polls a
 * condition that way, and count runs a one-value SQL query on the worker.
 */
package app.measurement;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the engine for the app under test and runs steps on its worker. */
abstract class EngineTestBase {
    /**
     * App id used by the one-argument registration helper and by tests that read rows back.
     */
    static final String APP = "com.example.app";
    AppDataController controller;

    @Before
    public void startEngine() throws Exception {
        // Resets the static instance field before asking getInstance, so the controller from an
        // earlier test is not kept.
        AppDataController.instance = null;
        controller = AppDataController.getInstance(RuntimeEnvironment.getApplication());
        // A no-op step that returns only once the worker has run it, so the worker is taking tasks
        // before the test starts.
        onWorker(() -> null);
    }

    <T> T onWorker(Callable<T> step) throws Exception {
        // The result and any exception cross from the worker through atomic references, and the
        // latch makes the waiting thread see what the worker set.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        controller.getScheduler().runOnWorker(() -> {
            try {
                result.set(step.call());
            } catch (Exception e) {
                failure.set(e);
            } finally {
                done.countDown();
            }
        });
        // Fails the test after 20 seconds instead of hanging when the step never finishes.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static AppRegistration registration(String gmpAppId, String consent) {
        return registration(APP, gmpAppId, consent);
    }

    static AppRegistration registration(String appId, String gmpAppId, String consent) {
        // All other fields are fixed, so registrations differ only in app id, gmp app id and
        // consent string.
        return new AppRegistration(appId, gmpAppId, "1.0", 1L, "store", 43042L, Long.MIN_VALUE, null, true, false,
                "fid", 0L, 0L, 0, true, false, null, null, 0L, null, null, consent);
    }

    /** Waits until the worker finds condition true. */
    void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 checks with a 50 ms sleep between them, so about 10 seconds plus the worker
        // time of each check, then the test fails.
        for (int i = 0; i < 200; i++) {
            if (onWorker(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    long count(String sql, String... args) throws Exception {
        return onWorker(() -> {
            try (Cursor cursor = controller.database.getDatabase().rawQuery(sql, args)) {
                // Reads the first column of the first row, so it suits only queries that always
                // give one row, such as count(1).
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        });
    }
}
