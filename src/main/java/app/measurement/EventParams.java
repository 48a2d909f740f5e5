/*
 * Wraps an event's parameter Bundle, offers typed reads of it and writes a copy of it into a
 * parcel.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;

/** The parameters of a logged event, held as a Bundle; written as field 2 of one parcel object. */
public final class EventParams implements Parcelable {
    public static final Parcelable.Creator<EventParams> CREATOR = new BundleCreator();
    /**
     * Held as the constructor received it, not copied; toBundle and writeToParcel hand out copies.
     */
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** A copy, so the caller's changes stay out of this event. */
    public Bundle toBundle() {
        return new Bundle(bundle);
    }

    public Object getValue(String key) {
        return bundle.get(key);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    /** The "value" parameter as a double. */
    public Double getDouble() {
        // Bundle.getDouble returns 0.0 when the key is missing or holds another type, so this
        // never returns null despite the boxed type.
        return bundle.getDouble("value");
    }

    /** The "value" parameter as a long. */
    public Long getLong() {
        // Works like getDouble: a missing or non-long "value" gives 0, not null.
        return bundle.getLong("value");
    }

    @Override
    public String toString() {
        return bundle.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 2, toBundle(), false);
        ParcelWriter.finishObject(parcel, start);
    }
}
