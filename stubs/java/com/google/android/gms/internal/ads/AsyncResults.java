// Stands in for an internal class of play-services-ads (not served): its futures.
package com.google.android.gms.internal.ads;

import ads.internal.AsyncResult;
import com.google.common.util.concurrent.AbstractFuture;

public final class AsyncResults {

    private AsyncResults() {}

    /** Returns a result already completed with value. */
    public static <T> AsyncResult<T> immediate(T value) {
        Result<T> result = new Result<>();
        result.set(value);
        return result;
    }

    /** A result completed by set or setException. */
    public static class Result<T> extends AbstractFuture<T> implements AsyncResult<T> {

        @Override
        public boolean set(T value) {
            return super.set(value);
        }

        @Override
        public boolean setException(Throwable error) {
            return super.setException(error);
        }

        /** Runs listener on executor once this result completes. */
        public void runWhenDone(Runnable listener, java.util.concurrent.Executor executor) {
            addListener(listener, executor);
        }
    }
}
