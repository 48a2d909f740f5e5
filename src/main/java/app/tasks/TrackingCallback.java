/*
 * Serves two separate callbacks from one class: forwarding a tracked event to a tracking session's
 * delegate, and marking a batch of events as sent in an uploader's store. Each method works only
 * on an object built by the constructor that sets matching target and value types; otherwise its
 * casts fail.
 */
package app.tasks;

import android.os.Bundle;

import app.sync.SyncGuard;
import app.tracking.Tracker;
import app.upload.Uploader;

import com.anchorfree.sdk.TrackingSession;
import com.anchorfree.ucr.EventTracker;

public final class TrackingCallback implements EventTracker.TrackedCallback, SyncGuard.Section {
    public final Object target;
    public final Object value;

    public TrackingCallback(TrackingSession tracking, String eventName) {
        this.target = tracking;
        this.value = eventName;
    }

    public TrackingCallback(Uploader uploader, Iterable events) {
        this.target = uploader;
        this.value = events;
    }

    @Override
    public final void Aux(Bundle bundle) {
        Tracker.Delegate delegate;
        TrackingSession tracking = (TrackingSession)this.target;
        String eventName = (String)this.value;
        // The delegate is read under the session's lock, but track runs after the lock is
        // released.
        synchronized (tracking) {
            delegate = tracking.aUM;
        }
        if (delegate != null) {
            TrackingSession.AUK.aux(null, "Has delegate. Insert");
            delegate.track(eventName, bundle);
        } else {
            TrackingSession.AUK.aux(null, "No tracking delegate. Skip");
        }
    }

    @Override
    public final Object flush() {
        Uploader uploader = (Uploader)this.target;
        Iterable events = (Iterable)this.value;
        uploader.store.markSent(events);
        return null;
    }
}
