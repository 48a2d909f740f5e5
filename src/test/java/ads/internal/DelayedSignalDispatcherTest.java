/*
 * Tests DelayedSignalDispatcher, which wraps a listener and is switched by flags in the
 * process-wide FlagStore. When disabled, it passes every callback straight through and schedules
 * nothing. When enabled, it schedules a timeout at construction and forwards only the first error;
 * that error cancels the pending timeout. If the timeout fires first, the dispatcher reports a
 * timed-out error itself and drops any later errors.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class DelayedSignalDispatcherTest {

    /** The listener handed in as the dispatcher's script; records what reaches it. */
    static final class Recorder implements SignalSource<Object>, SignalListener {
        /**
         * A copy-on-write list, because the timeout report can be appended from the scheduler's
         * thread while the test thread reads the list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Counted down on the first error, so a test can block until the timeout report arrives.
         */
        final CountDownLatch error = new CountDownLatch(1);

        @Override
        public AsyncResult<Object> getSignals() {
            return null;
        }

        @Override
        public void onError(SignalError e) {
            events.add("error " + e.message);
            error.countDown();
        }

        @Override
        public void onMessage(SignalMessage message) {
            events.add("message " + message.text);
        }

        @Override
        public void onSignal() {
            events.add("signal");
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own scheduler, and tearDown
     * shuts it down.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @After
    public void tearDown() {
        // The flag store outlives the test instance, so the flags go back to disabled and 5000 ms;
        // otherwise one test's values would leak into the next.
        FlagStore.shared.reader.set(Flags.DELAYED_SIGNAL_ENABLED, false);
        FlagStore.shared.reader.set(Flags.DELAYED_SIGNAL_DELAY_MS, 5000L);
        scheduler.shutdownNow();
    }

    private DelayedSignalDispatcher dispatcher(Recorder recorder) {
        // Runnable::run delivers forwarded callbacks on the calling thread. Events are therefore
        // recorded before each dispatcher call returns, and the assertions can follow at once.
        return new DelayedSignalDispatcher(recorder, Collections.emptySet(), Runnable::run, scheduler);
    }

    @Test
    public void forwardsEverySignalWhenDisabled() {
        Recorder recorder = new Recorder();
        DelayedSignalDispatcher dispatcher = dispatcher(recorder);
        dispatcher.onSignal();
        dispatcher.onMessage(new SignalMessage("m"));
        dispatcher.onError(new SignalError("a"));
        dispatcher.onError(new SignalError("b"));
        assertEquals(List.of("signal", "message m", "error a", "error b"), recorder.events);
        // With the flag off, no timeout was ever scheduled.
        assertEquals(null, dispatcher.timeoutFuture);
    }

    @Test
    public void whenEnabledOnlyTheFirstErrorIsForwardedAndTheTimeoutIsCancelled() {
        FlagStore.shared.reader.set(Flags.DELAYED_SIGNAL_ENABLED, true);
        Recorder recorder = new Recorder();
        DelayedSignalDispatcher dispatcher = dispatcher(recorder);
        dispatcher.onError(new SignalError("a"));
        dispatcher.onError(new SignalError("b"));
        assertEquals(List.of("error a"), recorder.events);
        // The timeout was scheduled at construction with the default 5000 ms, and the first error
        // cancelled it before it could fire.
        assertEquals(true, dispatcher.timeoutFuture.isCancelled());
    }

    @Test
    public void whenEnabledTheTimeoutReportsOnceAndLaterErrorsAreDropped() throws Exception {
        FlagStore.shared.reader.set(Flags.DELAYED_SIGNAL_ENABLED, true);
        // A 20 ms delay makes the timeout fire almost at once; the await below allows up to 5 s
        // for it.
        FlagStore.shared.reader.set(Flags.DELAYED_SIGNAL_DELAY_MS, 20L);
        Recorder recorder = new Recorder();
        DelayedSignalDispatcher dispatcher = dispatcher(recorder);
        assertEquals(true, recorder.error.await(5, TimeUnit.SECONDS));
        // This error comes after the timeout already reported, so it is dropped and the list keeps
        // only the timeout message.
        dispatcher.onError(new SignalError("late"));
        assertEquals(List.of("error Timed out waiting for the signal."), recorder.events);
    }
}
