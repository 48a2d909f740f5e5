package com.anchorfree.sdk;

import bolts.Continuation;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import java.util.concurrent.CancellationException;

/** Replaces the VPN SDK's task-to-callback bridge. */
public final class Callbacks {

    private Callbacks() {
    }

    /** A completion callback whose task (aUx) ends when onComplete or onError is called. */
    public static final class CompletionCollector implements ServiceCallback<Object> {
        private final bolts.TaskCompletionSource<Void> source = new bolts.TaskCompletionSource<>();

        @Override
        public void onComplete() {
            source.trySetResult(null);
        }

        @Override
        public void onError(VpnConnection error) {
            source.trySetError(error);
        }

        public bolts.Task<Void> aUx() {
            return source.getTask();
        }
    }

    /**
     * A value callback whose task (aUx) ends with the value given to onStateChanged, or with the error given to
     * onError (also named sdk.Callbacks.ResultCollector).
     */
    public static final class ResultCollector<T> implements ServiceCallback<T> {
        private final bolts.TaskCompletionSource<T> source = new bolts.TaskCompletionSource<>();

        @Override
        public void onStateChanged(T value) {
            source.trySetResult(value);
        }

        @Override
        public void onError(VpnConnection error) {
            source.trySetError(error);
        }

        public bolts.Task<T> aUx() {
            return source.getTask();
        }
    }

    /** A continuation that hands the task's result, or its error, to callback. */
    public static <T> Continuation<T, Void> aux(ServiceCallback<T> callback) {
        return task -> {
            if (task.isFaulted()) {
                callback.onError(VpnConnection.cast(task.getError()));
            } else if (task.isCancelled()) {
                callback.onError(VpnConnection.cast(new CancellationException()));
            } else {
                callback.onStateChanged(task.getResult());
            }
            return null;
        };
    }
}
