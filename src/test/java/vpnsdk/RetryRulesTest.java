/*
 * Checks which failures RetryRunner tries again. attempts() runs a call that fails with each given
 * error in order and then answers "ok", under a RetryPolicy with the handler and a limit of 3. It
 * returns the number of calls and passes the final task out through a one-element array. A handler
 * that refuses a retry leaves the first error as the outcome.
 */
package vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.tasks.ExceptionMapper;
import app.tasks.NetworkErrorHandler;

import bolts.Task;

import com.anchorfree.sdk.RetryRunner;
import com.anchorfree.sdk.exceptions.PartnerApiException;

import errors.NetworkException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The retry runner's decisions: which failures get another attempt, and how many attempts there are. */
@RunWith(RobolectricTestRunner.class)
public class RetryRulesTest {

    /**
     * One single-thread executor per test instance, used by every run in that test.
     */
    private final RetryRunner runner = new RetryRunner(Executors.newSingleThreadExecutor());

    /** Runs a call that fails with each error in turn, then succeeds; answers the attempts made. */
    private int attempts(RetryRunner.RetryHandler handler, Task<Object>[] outcome, Exception... errors) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        Task<Object> task = runner.run("call", attempt -> {
            // Call n fails with errors[n] while n is below errors.length. With one error, call 0
            // fails and call 1 succeeds, giving 2.
            int n = calls.getAndIncrement();
            return n < errors.length ? Task.forError(errors[n]) : Task.forResult("ok");
        }, "path", new RetryRunner.RetryPolicy(handler, 3));
        task.waitForCompletion();
        outcome[0] = task;
        return calls.get();
    }

    @Test
    public void networkErrorsAreRetriedExceptUnknownHosts() throws Exception {
        // Java cannot create a generic array, so a raw Task[1] is used.
        Task<Object>[] outcome = new Task[1];
        assertEquals(2, attempts(NetworkErrorHandler.INSTANCE, outcome, new NetworkException(new IOException("reset"))));
        assertEquals("ok", outcome[0].getResult());

        // An UnknownHostException cause is not retried: one call, and its error becomes the
        // outcome.
        assertEquals(1, attempts(NetworkErrorHandler.INSTANCE, outcome,
                new NetworkException(new UnknownHostException("nowhere"))));
        assertTrue(outcome[0].getError() instanceof NetworkException);

        IOException down = new IOException("down");
        // Four errors under a limit of 3 give the first try plus three retries, 4 calls in all,
        // all failing, so "ok" is never reached.
        assertEquals(4, attempts(NetworkErrorHandler.INSTANCE, outcome,
                new NetworkException(down), new NetworkException(down), new NetworkException(down),
                new NetworkException(down)));
        assertTrue("gives up after the retries", outcome[0].isFaulted());
    }

    @Test
    public void partnerErrorsAreRetriedOnlyWhenUnparsed() throws Exception {
        Task<Object>[] outcome = new Task[1];
        // PARSE_EXCEPTION is retried once and then succeeds, giving 2 calls; NOT_AUTHORIZED stops
        // at 1, and its content is read back from the outcome's error.
        assertEquals(2, attempts(ExceptionMapper.INSTANCE, outcome, new PartnerApiException("PARSE_EXCEPTION", "")));
        assertEquals(1, attempts(ExceptionMapper.INSTANCE, outcome, new PartnerApiException("NOT_AUTHORIZED", "")));
        assertEquals("NOT_AUTHORIZED", ((PartnerApiException) outcome[0].getError()).getContent());
    }
}
