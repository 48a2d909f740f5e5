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

    /** Cancels the download by disconnecting its connection (MaintenanceTask kind 0), off the calling thread. */
    public bolts.Task<Object> cancel() {
        return bolts.Task.callInBackground(new MaintenanceTask(this));
    }

    /** One HTTP download and its connection. */
    public static class Download {
        public final java.net.HttpURLConnection connection;

        public Download(java.net.HttpURLConnection connection) {
            this.connection = connection;
        }
    }

    /** Writes the body of the HTTP answer that answer ends with to a temporary file; the task ends with the file (ContinuationTask kind 3). */
    public bolts.Task<Object> save(bolts.Task<okhttp3.Response> answer) {
        return answer.continueWith(new ContinuationTask(this), bolts.Task.BACKGROUND_EXECUTOR);
    }
}
