package com.anchorfree.sdk;

import bolts.Continuation;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import java.util.concurrent.CancellationException;

/** Replaces the VPN SDK's task-to-callback bridge. */
public final class AuN_2 {

    private AuN_2() {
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
