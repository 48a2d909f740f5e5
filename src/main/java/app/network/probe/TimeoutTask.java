package app.network.probe;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.tasks.ContinuationTask;

public final class TimeoutTask implements concurrency.Continuation {
    public final long deadline;
    public final concurrency.ResultCallback listener;

    public TimeoutTask(long deadline, concurrency.ResultCallback listener) {
        this.deadline = deadline;
        this.listener = listener;
    }

    @Override
    public final Object schedule(concurrency.Task task) {
        long deadline = this.deadline;
        concurrency.ResultCallback cancellationToken = this.listener;
        // Clamped so a past deadline runs at once. Example: a deadline 1500 ms ahead waits 1500
        // ms; one 200 ms past waits 0.
        long delay = Math.max(0L, deadline - System.currentTimeMillis());
        ExecutorService executorService = concurrency.Task.BACKGROUND_EXECUTOR;
        concurrency.Task delayTask = concurrency.Task.delay(delay, concurrency.TaskExecutors.INSTANCE.scheduled, cancellationToken);
        ContinuationTask continuationTask = new ContinuationTask(task);
        Executor executor = concurrency.Task.IMMEDIATE_EXECUTOR;
        // The task given to schedule runs after the delay, continued on the immediate executor.
        return delayTask.continueWithTask(new concurrency.ChainedContinuation(delayTask, null, continuationTask), executor, null);
    }
}
