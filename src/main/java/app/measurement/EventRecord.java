/*
 * Immutable logged event that can be sent in a parcel. ParamsCreator does both the writing and the
 * reading, and it is also the CREATOR.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** One event as it is logged: name, parameters, origin ("app", "auto", ...) and time in ms. */
public final class EventRecord implements Parcelable {
    public static final Parcelable.Creator<EventRecord> CREATOR = new ParamsCreator();
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public EventRecord(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    /** The same event at another time. */
    public EventRecord(EventRecord event, long timestamp) {
        // Shares the params object with the original event; only the timestamp changes.
        this(event.name, event.params, event.origin, timestamp);
    }

    @Override
    public String toString() {
        // The params appear through EventParams.toString, which is the Bundle's own text.
        return "origin=" + origin + ",name=" + name + ",params=" + params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParamsCreator.writeToParcel(this, parcel, flags);
    }
}
