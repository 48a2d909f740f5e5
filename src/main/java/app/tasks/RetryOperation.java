/*
 * Starts the next attempt of a retried operation through the runner's attempt method and ignores
 * the preceding task's result. The attempt number rises by one on each hop while the other values
 * pass unchanged. For example, attempts 2 starts attempt 3.
 */
package app.tasks;

import bolts.Continuation;
import bolts.Task;

public final class RetryOperation implements Continuation {
  public final com.anchorfree.sdk.RetryRunner service;
  public final String name;
  public final String endpoint;
  public final com.anchorfree.sdk.RetryRunner.Attempt adapter;
  public final int attempts;
  public final int retryCount;
  public final com.anchorfree.sdk.RetryRunner.RetryHandler handler;

  @Override
  public final Object then(Task task) {
    return service.attempt(name, endpoint, adapter, attempts + 1, retryCount, handler);
  }

  public RetryOperation(com.anchorfree.sdk.RetryRunner service, String name, String endpoint, com.anchorfree.sdk.RetryRunner.Attempt adapter, int attempts, int retryCount, com.anchorfree.sdk.RetryRunner.RetryHandler handler) {
    this.service = service;
    this.name = name;
    this.endpoint = endpoint;
    this.adapter = adapter;
    this.attempts = attempts;
    this.retryCount = retryCount;
    this.handler = handler;
  }
}
