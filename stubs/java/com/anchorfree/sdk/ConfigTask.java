package com.anchorfree.sdk;

import app.tasks.FileDownloader;
import app.vpn.async.VpnCallbackTask;

import bolts.Task;

import java.io.File;
import java.util.function.Supplier;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's download of one remote-config file under the name app.tasks.ContinuationTask kind 7
 * uses (a RemoteConfigDownload): once the config named its files (a ConfigResult), source.get() downloads the file
 * (app.vpn.async.VpnCallbackTask kind 2) and VpnCallbackTask kind 3 keeps it.
 */
public class ConfigTask extends RemoteConfigDownload {
    public static final EventLogger LOG = new EventLogger("ConfigTask");

    /** Downloads the file; the task ends with it, or with the error. */
    public final Supplier<Task<File>> source;

    @SuppressWarnings("unchecked")
    public ConfigTask(RemoteConfigLoader loader, RemoteConfigLoader.FilesObject files, FileDownloader downloader) {
        super(loader, files, downloader);
        this.source = () -> (Task<File>) Task.<Void>forResult(null)
                .continueWithTask(new VpnCallbackTask(downloader, files.url), loader.AuN);
    }

    /** Downloads the file result names and keeps it (app.tasks.ContinuationTask kind 7); nothing when result is null. */
    public Task<Object> load(ConfigResult result) {
        return Task.forResult(result).continueWith(new app.tasks.ContinuationTask(this), aux.AuN);
    }
}
