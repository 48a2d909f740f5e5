package app.tracking;

/** Replaces the VPN SDK's tracker type. */
public final class Tracker {
    private Tracker() {
    }

    /** Takes the tracked events. */
    public interface Delegate {
        void track(String event, android.os.Bundle data);
    }
}
