/*
 * Writes each field as a header with a zero size placeholder, then the payload, then patches the
 * placeholder with the payload's length. Begin and end calls must pair up, with the start position
 * from begin passed to the matching end.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes safe-parcel objects in the form ParcelReader reads. */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /** Writes a header for id whose size is filled in later; returns where the payload starts. */
    private static int beginField(Parcel parcel, int id) {
        // The 0xFFFF high half tells readSize to take the next int as the size; id is ORed into
        // the low half, so only ids up to 0xFFFF keep that marker intact.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void endField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder int written by beginField.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int beginObject(Parcel parcel, int id) {
        return beginField(parcel, id);
    }

    public static void finishObject(Parcel parcel, int start) {
        endField(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                // A bare id header has a zero high half, so ParcelReader reads size 0 and returns
                // null.
                parcel.writeInt(id);
            }
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        endField(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeBundle(value);
        endField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        endField(parcel, start);
    }
}
