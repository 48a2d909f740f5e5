package app.upload;

/** Stand-in (nothing here calls it) for the datatransport library's uploader: its event store. */
public class Uploader {
    public final Store store;

    public Uploader(Store store) {
        this.store = store;
    }

    /** Marks events as sent. */
    public interface Store {
        void markSent(Iterable events);
    }
}
