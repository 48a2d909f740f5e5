package tracker;

/** Replaces the VPN SDK's event uploader: events wait in its queue for upload, put there on its executor. */
public class EventUploader {
    public final java.util.concurrent.Executor executor;

    public EventUploader(java.util.concurrent.Executor executor) {
        this.executor = executor;
    }

    public final java.util.List<android.os.Bundle> queue = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Queues one event for upload with its name, type and source. */
    public class UploadTask implements Runnable {
        private final android.os.Bundle event;

        public UploadTask(android.os.Bundle event, String name, String type, String source) {
            this.event = new android.os.Bundle(event);
            this.event.putString("event_name", name);
            this.event.putString("event_type", type);
            this.event.putString("event_source", source);
        }

        @Override
        public void run() {
            queue.add(event);
        }
    }
}
