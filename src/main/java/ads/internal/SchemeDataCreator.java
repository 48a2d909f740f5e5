/*
 * Parcelable creator for SchemeData: createFromParcel builds one with the parcel constructor, and
 * newArray returns an array of the given size filled with nulls.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SchemeData back from the parcel that its writeToParcel filled.
 */
public final class SchemeDataCreator implements Parcelable.Creator<SchemeData> {

    @Override
    public SchemeData createFromParcel(Parcel in) {
        return new SchemeData(in);
    }

    @Override
    public SchemeData[] newArray(int size) {
        return new SchemeData[size];
    }
}
