/*
 * Immutable record of a stored event that keeps its own Bundle copy. It lets the previous
 * timestamp be replaced without copying the parameters again.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.MeasurementHub;

/** An event as it is stored in raw_events: its app, origin, time and the time of the event of that name before it. */
public final class EventEnvelope {
    public final String origin;
    public final String appId;
    public final String name;
    public final long timestamp;
    public final long previousTimestamp;
    public final EventParams params;

    public EventEnvelope(MeasurementHub hub, String origin, String appId, String name, long timestamp, long previousTimestamp, Bundle bundle) {
        // A null bundle becomes an empty one, and a given one is copied, so the caller's Bundle
        // can change afterwards without affecting this event.
        this(origin, appId, name, timestamp, previousTimestamp, new EventParams(bundle == null ? new Bundle() : new Bundle(bundle)));
    }

    private EventEnvelope(String origin, String appId, String name, long timestamp, long previousTimestamp, EventParams params) {
        this.origin = origin;
        this.appId = appId;
        this.name = name;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        this.params = params;
    }

    /** This event after one of its name fired at previousTimestamp. */
    public EventEnvelope merge(MeasurementHub hub, long previousTimestamp) {
        // The new envelope shares this one's params object and keeps its timestamp; only
        // previousTimestamp differs.
        return new EventEnvelope(origin, appId, name, timestamp, previousTimestamp, params);
    }
}
