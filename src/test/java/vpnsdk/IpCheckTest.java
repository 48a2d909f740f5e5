/*
 * Starts a StandInServer, runs IpAddressChecker.check through a client from HttpClient.Provider,
 * and blocks until the task completes. It expects status 4 both in the task's result and in
 * checker.result, so the checker keeps its own copy of the outcome. The finally block stops the
 * server even when an assertion fails.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;

import app.tasks.IpAddressChecker;

import bolts.Task;

import network.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The public IP check against the stand-in IP echo. */
@RunWith(RobolectricTestRunner.class)
public class IpCheckTest {

    @Test
    public void echoedAddressIsClassified() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            IpAddressChecker checker = new IpAddressChecker(new HttpClient.Provider().get());
            Task<IpAddressChecker.IpCheckResult> task = checker.check();
            task.waitForCompletion();
            assertEquals(4, task.getResult().status);
            assertEquals(4, checker.result.status);
        } finally {
            server.stop();
        }
    }
}
