/*
 * Converts between an immutable EventRecord and a mutable Bundle view, copying at each step so
 * that edits never leak back.
 */
package app.measurement;

import android.os.Bundle;

/** An event opened up for checks: its parameters as a Bundle that may be changed, then made a record again. */
public final class EventBundle {
    public final String name;
    public final String origin;
    public final long timestamp;
    public final Bundle bundle;

    /**
     * The argument order differs from EventRecord's constructor: here origin comes before the
     * bundle, there it comes after the params.
     */
    public EventBundle(String name, String origin, Bundle bundle, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.bundle = bundle;
        this.timestamp = timestamp;
    }

    public static EventBundle fromEvent(EventRecord event) {
        return new EventBundle(event.name, event.origin, event.params.toBundle(), event.timestamp);
    }

    public EventRecord toEventRecord() {
        // The Bundle is copied again, so later changes to this object's bundle do not alter the
        // returned record.
        return new EventRecord(name, new EventParams(new Bundle(bundle)), origin, timestamp);
    }
}
