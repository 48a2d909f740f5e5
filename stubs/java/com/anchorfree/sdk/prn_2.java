package com.anchorfree.sdk;

import app.tasks.FileDownloader;
import app.vpn.async.VpnCallbackTask;

import bolts.Task;
import bolts.TaskCompletionSource;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's download of one remote-config file (app.tasks.ContinuationTask kind 7 names it
 * sdk.ConfigTask): aUx() downloads the file (app.vpn.async.VpnCallbackTask kind 2) and hands it to the loader
 * aux (VpnCallbackTask kind 3, RemoteConfigLoader.auX); a failure goes to aux(Throwable).
 */
public class prn_2 {
    public static final EventLogger AUZ = new EventLogger("RemoteFileLoader");

    /** The loader the file belongs to; aux.aUx is its carrier. */
    public final RemoteConfigLoader aux;
    public final RemoteConfigLoader.FilesObject files;
    public final FileDownloader downloader;
    private final TaskCompletionSource<Void> done = new TaskCompletionSource<>();

    public prn_2(RemoteConfigLoader loader, RemoteConfigLoader.FilesObject files, FileDownloader downloader) {
        this.aux = loader;
        this.files = files;
        this.downloader = downloader;
    }

    /** Downloads and keeps the file; the task ends when it is kept, or with the error. */
    public Task<Void> aUx() {
        Task.<Void>forResult(null)
                .continueWithTask(new VpnCallbackTask(downloader, files.url), aux.AuN)
                .continueWith(new VpnCallbackTask(this, files), aux.AuN)
                .continueWith(task -> {
                    if (task.isFaulted()) {
                        aux(task.getError());
                    } else {
                        done.trySetResult(null);
                    }
                    return null;
                });
        return done.getTask();
    }

    /** The file could not be downloaded or kept. */
    public void aux(Throwable error) {
        AUZ.error(error, "Failed to load file %s", files.name);
        done.trySetError(error instanceof Exception ? (Exception) error : new Exception(error));
    }
}
