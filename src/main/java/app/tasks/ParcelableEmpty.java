/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. A round trip through a Parcel therefore gives a fresh empty instance, and CREATOR
 * supplies the instances and arrays that Android needs for unparceling.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableEmpty implements Parcelable {
    public static final Creator<ParcelableEmpty> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new ParcelableEmpty(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new ParcelableEmpty[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    public ParcelableEmpty(Parcel in) {
    }

    public ParcelableEmpty() {
    }
}
