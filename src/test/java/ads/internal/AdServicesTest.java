/*
 * Robolectric tests for the ad helpers in ads.internal: exposure tracking, the JS cache writer and
 * response stats. Calls are observed through the shared object returned by zzt.zzA(). tearDown
 * resets its recorded call list and available flag so the tests stay independent.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.AdWebViewService;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        zzt.zzA().calls.clear();
        zzt.zzA().available = true;
    }

    @Test
    public void reportsBeginAndEndOnlyOnChange() {
        AdExposureTracker tracker = new AdExposureTracker(app, "unit-1");
        // Two identical true signals must record one begin, and the change back to false must
        // record one end.
        tracker.onSignal(new ExposureSignal(true));
        tracker.onSignal(new ExposureSignal(true));
        tracker.setExposed(false);
        assertEquals(List.of("beginAdUnitExposure unit-1", "endAdUnitExposure unit-1"), zzt.zzA().calls);
    }

    @Test
    public void emptyIdChangesStateWithoutReporting() {
        AdExposureTracker tracker = new AdExposureTracker(app, "");
        // An empty unit id still flips exposed but records no call.
        tracker.setExposed(true);
        assertTrue(tracker.exposed);
        assertTrue(zzt.zzA().calls.isEmpty());
    }

    @Test
    public void unavailableMeasurementLeavesStateUnchanged() {
        zzt.zzA().available = false;
        AdExposureTracker tracker = new AdExposureTracker(app, "unit-1");
        // With measurement unavailable, the state must stay false and nothing be recorded.
        tracker.setExposed(true);
        assertFalse(tracker.exposed);
        assertTrue(zzt.zzA().calls.isEmpty());
    }

    @Test
    public void jsCacheRunnerWritesTheScriptAndMarksTheCacheReady() throws Exception {
        AdWebViewService service = new AdWebViewService(app, "v7");
        JsCacheRunner runner = new JsCacheRunner(service, 1);
        // The result is written to a cache file named js- plus the version; the later error must
        // not remove it.
        runner.onResult("var a = 1;");
        runner.onError(new RuntimeException());
        runner.onCacheReady();
        assertEquals("var a = 1;", new String(Files.readAllBytes(new File(app.getCacheDir(), "js-v7").toPath()), "UTF-8"));
        assertTrue(service.cacheReady);
    }

    @Test
    public void responseStatsTakeTheCodeOfAMatchingErrorAndSkipAMessagelessOne() {
        ResponseStatsRecorder recorder = new ResponseStatsRecorder();
        AdResultWrapper wrapper = new AdResultWrapper(recorder);
        // A message without the code pattern leaves the code at its default 0; "Error code: 3"
        // sets it to 3.
        wrapper.onError(new RuntimeException());
        assertEquals(0, recorder.stats.code);
        wrapper.onError(new RuntimeException("Error code: 3"));
        assertEquals(3, recorder.stats.code);
    }
}
