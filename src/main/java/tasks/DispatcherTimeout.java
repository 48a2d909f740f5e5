/*
 * Runnable that, when run, hands its dispatcher a SignalError with a fixed timeout message through
 * onError and does nothing else.
 */
package tasks;

import ads.internal.DelayedSignalDispatcher;
import ads.internal.SignalError;

/**
 * Runs when a DelayedSignalDispatcher's delay is over: reports the timeout as its error.
 */
public final class DispatcherTimeout implements Runnable {

    public final DelayedSignalDispatcher dispatcher;

    public DispatcherTimeout(DelayedSignalDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onError(new SignalError("Timed out waiting for the signal."));
    }
}
