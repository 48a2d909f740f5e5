package com.anchorfree.sdk;

import app.tasks.FileDownloader;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's download of one remote-config file (app.tasks.ContinuationTask kind 7 names it
 * sdk.ConfigTask): the file is downloaded (app.vpn.async.VpnCallbackTask kind 2) and handed to the loader
 * aux (VpnCallbackTask kind 3, RemoteConfigLoader.auX); a failure goes to aux(Throwable).
 */
public class RemoteConfigDownload {
    public static final EventLogger AUZ = new EventLogger("RemoteFileLoader");

    /** The loader the file belongs to; aux.aUx is its carrier. */
    public final RemoteConfigLoader aux;
    public final RemoteConfigLoader.FilesObject files;
    public final FileDownloader downloader;

    public RemoteConfigDownload(RemoteConfigLoader loader, RemoteConfigLoader.FilesObject files, FileDownloader downloader) {
        this.aux = loader;
        this.files = files;
        this.downloader = downloader;
    }

    /** The file could not be downloaded or kept. */
    public void aux(Throwable error) {
        AUZ.error(error, "Failed to load file %s", files.name);
    }
}
