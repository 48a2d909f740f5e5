package app.tasks;

import bolts.TaskCompletionSource;

import errors.VpnConnection;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replaces the VPN SDK's connect watchdog. The first result of an attempt (app.vpn.async.SuspendTask kind
 * 6, under the lock aUx) is kept in AUF and schedules on aux, 30 s later, the check TimeoutCheck: if the attempt
 * (CoY) is still the current one, the connect's result COR fails with a timeout for aUM. Aux is the
 * session being watched. coU is the scheduled check; cancel() stops it and starts a new attempt.
 */
public class ConnectWatchdog {

    public final Object aUx = new Object();
    public vpn.control.ConnectionAttemptStart AUF;
    public final Object Aux;
    public ScheduledFuture<?> coU;
    public final ScheduledExecutorService aux;
    public final TaskCompletionSource<Object> COR;
    public final Attempts CoY = new Attempts();
    public final String aUM;

    public ConnectWatchdog(ScheduledExecutorService executor, TaskCompletionSource<Object> result, Object session, String reason) {
        this.aux = executor;
        this.COR = result;
        this.Aux = session;
        this.aUM = reason;
    }

    /** Stops the scheduled check; the next first result schedules a new one. */
    public void cancel() {
        synchronized (aUx) {
            CoY.next();
            if (coU != null) {
                coU.cancel(false);
                coU = null;
            }
            AUF = null;
        }
    }

    /** The id of the current attempt (coV), changed by next(). */
    public static class Attempts {
        private final AtomicLong id = new AtomicLong();

        public long coV() {
            return id.get();
        }

        public long next() {
            return id.incrementAndGet();
        }
    }

    /** The check: kind 1 fails result with a timeout when attempt is still guard's current one. */
    public static class TimeoutCheck implements Runnable {
        private final TaskCompletionSource<Object> result;
        private final ConnectWatchdog guard;
        private final long attempt;
        private final String reason;
        private final int kind;

        public TimeoutCheck(TaskCompletionSource<Object> result, ConnectWatchdog guard, long attempt, String reason, int kind) {
            this.result = result;
            this.guard = guard;
            this.attempt = attempt;
            this.reason = reason;
            this.kind = kind;
        }

        @Override
        public void run() {
            if (kind == 1 && guard.CoY.coV() == attempt) {
                result.trySetError(new VpnConnection("Connection timeout: " + reason));
            }
        }
    }
}
