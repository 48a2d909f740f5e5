/*
 * A continuation run on the task that holds the retry handler's verdict on a failed attempt. A
 * true verdict with retries left builds a RetryOperation from the same runner, name, endpoint,
 * adapter, handler and counts, and runs it on this task, so the next attempt starts. Any other
 * case logs that it gives up and returns the failed attempt's task.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

/**
 * Takes the handler's answer for a failed attempt: another attempt while the answer is true and the
 * retries are not used up, else the attempt's error.
 */
public final class RetryDecision implements Continuation {
    public final com.anchorfree.sdk.RetryRunner service;
    public final String name;
    public final int retryCount;
    public final int attempts;
    public final Exception error;
    public final String endpoint;
    public final String label;
    public final com.anchorfree.sdk.RetryRunner.Attempt adapter;
    public final com.anchorfree.sdk.RetryRunner.RetryHandler handler;
    public final Task attempt;

    public RetryDecision(com.anchorfree.sdk.RetryRunner service, String name, int retryCount, int attempts, Exception error,
            String endpoint, String label, com.anchorfree.sdk.RetryRunner.Attempt adapter,
            com.anchorfree.sdk.RetryRunner.RetryHandler handler, Task attempt) {
        this.service = service;
        this.name = name;
        this.retryCount = retryCount;
        this.attempts = attempts;
        this.error = error;
        this.endpoint = endpoint;
        this.label = label;
        this.adapter = adapter;
        this.handler = handler;
        this.attempt = attempt;
    }

    @Override
    public Object then(Task task) throws Exception {
        // With retryCount 3, attempts 0 to 2 retry and attempts 3 stops. A false or null verdict
        // also stops; a faulted task has a null result, so it stops too.
        if (Boolean.TRUE.equals(task.getResult()) && attempts < retryCount) {
            return new RetryOperation(service, name, endpoint, adapter, attempts, retryCount, handler).then(task);
        }
        // The count reported is attempts + 1, so the first try is counted along with the retries.
        com.anchorfree.sdk.RetryRunner.LOG.aux(null, "%s gives up after %d attempts", label, attempts + 1);
        return attempt;
    }
}
