package com.google.android.gms.measurement.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replaces the measurement hub's threads: the worker that every engine entry runs on
 * (runOnWorker posts, checkOnWorker asserts) and the network thread that fetches and uploads (runOnNetwork).
 */
public final class MeasurementThreads {
    private final HandlerThread workerThread = new HandlerThread("Measurement Worker");
    public final Handler handler;
    private final ExecutorService network = Executors.newSingleThreadExecutor(r -> new Thread(r, "Measurement Network"));

    MeasurementThreads() {
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public Looper getLooper() {
        return workerThread.getLooper();
    }

    /** Fails unless called on the worker. */
    public void checkOnWorker() {
        if (Looper.myLooper() != workerThread.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Runs task on the worker. */
    public void runOnWorker(Runnable task) {
        handler.post(task);
    }

    /** Runs task on the network thread. */
    public void runOnNetwork(Runnable task) {
        network.execute(task);
    }
}
