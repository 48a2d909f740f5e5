/*
 * Forwards signal callbacks to a set of listener bindings plus the given source, which is
 * registered with the given executor. When the DELAYED_SIGNAL_ENABLED flag is on at construction,
 * a DispatcherTimeout is scheduled after the flag-configured delay in milliseconds, and onError
 * forwards only one error: the first call cancels the pending timeout and sets fired, and later
 * calls return early. With the flag off, no timeout is scheduled and every error is forwarded.
 */
package ads.internal;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tasks.DispatcherTimeout;

public final class DelayedSignalDispatcher extends com.google.android.gms.internal.ads.ListenerSet<SignalListener> implements SignalListener {

    public final boolean enabled;
    public final ScheduledExecutorService scheduler;
    public ScheduledFuture<?> timeoutFuture;

    public boolean fired = false;

    public DelayedSignalDispatcher(
            final SignalSource script,
            final Set<ListenerBinding<SignalListener>> listeners,
            final Executor executor,
            final ScheduledExecutorService scheduler) {
        super(listeners);
        this.scheduler = scheduler;
        enabled = FlagStore.shared.reader.get(Flags.DELAYED_SIGNAL_ENABLED);
        addListener(script, executor);
        scheduleTimeout();
    }

    @Override
    public void onError(SignalError error) {
        if (enabled) {
            if (fired) {
                return;
            } else if (timeoutFuture != null) {
                // cancel(true) may interrupt the timeout task if it has already started.
                timeoutFuture.cancel(true);
            }
            // Only the first error, or the timeout, is forwarded.
            fired = true;
        }
        forEachListener(new com.google.android.gms.internal.ads.SignalErrorAction(error));
    }

    @Override
    public void onMessage(SignalMessage message) {
        forEachListener(new MessageDispatch(message, 0));
    }

    @Override
    public void onSignal() {
        forEachListener(SignalListener::onSignal);
    }

    public void scheduleTimeout() {
        if (!enabled) {
            return;
        }
        timeoutFuture = scheduler.schedule(new DispatcherTimeout(this),
                FlagStore.shared.reader.get(Flags.DELAYED_SIGNAL_DELAY_MS), TimeUnit.MILLISECONDS);
    }

}
