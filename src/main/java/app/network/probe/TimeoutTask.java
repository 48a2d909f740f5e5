/*
 * Continuation that waits until an absolute deadline in epoch milliseconds, then chains a
 * ContinuationTask built from the incoming task, with the wait governed by a cancellation token.
 */
package app.network.probe;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

import app.tasks.ContinuationTask;

public final class TimeoutTask implements Continuation {
    public final long deadline;
    public final CancellationToken listener;

    public TimeoutTask(long deadline, CancellationToken listener) {
        this.deadline = deadline;
        this.listener = listener;
    }

    @Override
    public final Object then(Task task) {
        long deadline = this.deadline;
        CancellationToken cancellationToken = this.listener;
        // The wait is clamped at zero. A deadline 5000 ms ahead waits 5000 ms, and one already
        // past waits 0. If the token cancels the delay, onSuccessTask skips the continuation and
        // the result ends cancelled.
        long delay = Math.max(0L, deadline - System.currentTimeMillis());
        Task delayTask = Task.delay(delay, cancellationToken);
        ContinuationTask continuationTask = new ContinuationTask(task);
        // The task given to then runs after the delay.
        return delayTask.onSuccessTask(continuationTask);
    }
}
