package app.tasks;

import java.io.File;

import logging.EventLogger;

import okhttp3.OkHttpClient;

/**
 * Replaces the VPN SDK's downloader of the remote-config files (app.vpn.async.VpnCallbackTask kind 2 runs a
 * download with its httpClient; DownloadCallback writes the body into directory).
 */
public class FileDownloader {
    public static final EventLogger LOGGER = new EventLogger("FileDownloader");

    public final OkHttpClient httpClient;
    /** Where the downloaded files are written. */
    public final File directory;

    public FileDownloader(OkHttpClient httpClient, File directory) {
        this.httpClient = httpClient;
        this.directory = directory;
    }
}
