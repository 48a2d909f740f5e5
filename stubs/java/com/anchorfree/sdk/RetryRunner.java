package com.anchorfree.sdk;

import app.tasks.ResultCallback;

import bolts.Task;

import logging.EventLogger;

import java.util.concurrent.ExecutorService;

/**
 * Replaces the VPN SDK's retrying call runner. A call (Attempt) runs; app.tasks.ResultCallback takes its
 * outcome, asks the policy's handler (RetryHandler) whether a failure is worth another attempt
 * (app.tasks.RetryDecision) and runs it again through app.tasks.RetryOperation.
 */
public class RetryRunner {

    public static final EventLogger LOG = new EventLogger("RetryRunner");

    public final ExecutorService executor;

    public RetryRunner(ExecutorService executor) {
        this.executor = executor;
    }

    /** Runs adapter as the call named name, with at most policy's retries. */
    public Task run(String name, Attempt adapter, String endpoint, RetryPolicy policy) {
        return attempt(name, endpoint, adapter, 0, policy.retries, policy.handler);
    }

    /** Runs attempt number attempts of the call. */
    public Task attempt(String name, String endpoint, Attempt adapter, int attempts, int retryCount, RetryHandler handler) {
        LOG.aux(null, "%s attempt %d", name, attempts);
        return adapter.aux(attempts).continueWithTask(
                new ResultCallback(this, name, handler, retryCount, attempts, endpoint, name, adapter), executor);
    }

    /** Decides whether a failed attempt is tried again. */
    public interface RetryHandler {
        Task aux(int retryCount, Throwable error);
    }

    /** One attempt of the call. */
    public interface Attempt {
        Task aux(int attempt);
    }

    /** The retry policy: the handler and the most retries. */
    public static class RetryPolicy {
        public final RetryHandler handler;
        public final int retries;

        public RetryPolicy(RetryHandler handler, int retries) {
            this.handler = handler;
            this.retries = retries;
        }
    }
}
