package app.tasks;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's remote file download handle: ContinuationTask kind 3 writes the body of its HTTP
 * answer to a temporary file, and logs under LOG.
 */
public class ServiceHandle {
    public static final EventLogger LOG = new EventLogger("RemoteFileDownload");

    /** The download's HTTP call; MaintenanceTask kind 0 cancels it by disconnecting its connection. */
    public final Download service;

    public ServiceHandle(java.net.HttpURLConnection connection) {
        this.service = new Download(connection);
    }

    /** One HTTP download and its connection. */
    public static class Download {
        public final java.net.HttpURLConnection connection;

        public Download(java.net.HttpURLConnection connection) {
            this.connection = connection;
        }
    }
}
