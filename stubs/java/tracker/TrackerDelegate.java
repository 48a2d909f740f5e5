package tracker;

/** Replaces the VPN SDK's tracker delegate: takes the tracked events. */
public interface TrackerDelegate {
    void track(String event, android.os.Bundle data);
}
