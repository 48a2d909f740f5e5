package app.sync;

/** Stand-in (nothing here calls it) for the datatransport library's synchronization guard. */
public final class SyncGuard {
    private SyncGuard() {
    }

    /** Runs under the guard. */
    public interface Section {
        Object flush();
    }
}
