package com.anchorfree.ucr;

/**
 * Replaces the VPN SDK's callback of an event sent to the remote tracker (app.sdk.VpnConnectionTask kind 0):
 * once tracked there, the event is kept by its local tracker and the tracker's callback is told.
 */
public class RemoteTrackCallback {

    public final EventTracker tracker;
    public final EventTracker.TrackedCallback callback;

    public RemoteTrackCallback(EventTracker tracker, EventTracker.TrackedCallback callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    /** The remote tracker took data. */
    public void aux(android.os.Bundle data) {
        tracker.events.add(data);
        if (callback != null) {
            callback.Aux(data);
        }
    }
}
