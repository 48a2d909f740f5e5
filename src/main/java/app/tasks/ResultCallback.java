/*
 * Runs after one attempt of a retried operation. A successful result passes through unchanged, and
 * a cancelled task ends the chain with a CancellationException. A faulted task asks the retry
 * handler, given the retry count and the error, whether to go on, and RetryDecision acts on that
 * answer on the runner's executor with all the captured state.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.CancellationException;


public final class ResultCallback implements Continuation {
  public final com.anchorfree.sdk.RetryRunner service;
  public final String name;
  public final com.anchorfree.sdk.RetryRunner.RetryHandler handler;
  public final int retryCount;
  public final int attempts;
  public final String endpoint;
  public final String label;
  public final com.anchorfree.sdk.RetryRunner.Attempt adapter;

  @Override
  public final Object then(Task task) {
    com.anchorfree.sdk.RetryRunner service = this.service;
    String name = this.name;
    com.anchorfree.sdk.RetryRunner.RetryHandler handler = this.handler;
    int retryCount = this.retryCount;
    int attempts = this.attempts;
    String endpoint = this.endpoint;
    String label = this.label;
    com.anchorfree.sdk.RetryRunner.Attempt adapter = this.adapter;
    // Forces a NullPointerException early when the runner is null.
    service.getClass();
    Exception error = task.getError();
    // Faulted is tested first, so a task that is faulted always goes to the retry handler. Only a
    // cancelled task that is not faulted returns early.
    if (task.isFaulted() || task.isCancelled()) {
      if (task.isFaulted()) {
        com.anchorfree.sdk.RetryRunner.LOG.Aux(task.getError());
      } else if (task.isCancelled()) {
        com.anchorfree.sdk.RetryRunner.LOG.aux(null, name + " cancelled");
        return Task.forError(new CancellationException());
      }
      // On this path the task is faulted, so error holds its exception, and it is passed to both
      // the handler and RetryDecision.
      return handler.aux(retryCount, error).continueWithTask(new RetryDecision(service, name, retryCount, attempts, error, endpoint, label, adapter, handler, task), service.executor, null);
    }
    com.anchorfree.sdk.RetryRunner.LOG.aux(null, "%s returning result", name);
    return Task.forResult(task.getResult());
  }

  public ResultCallback(com.anchorfree.sdk.RetryRunner service, String name, com.anchorfree.sdk.RetryRunner.RetryHandler handler, int retryCount, int attempts, String endpoint, String label, com.anchorfree.sdk.RetryRunner.Attempt adapter) {
    this.service = service;
    this.name = name;
    this.handler = handler;
    this.retryCount = retryCount;
    this.attempts = attempts;
    this.endpoint = endpoint;
    this.label = label;
    this.adapter = adapter;
  }
}
