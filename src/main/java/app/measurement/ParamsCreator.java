/*
 * Writes an EventRecord into a Parcel as numbered fields, with name as 2, params as 3, origin as 4
 * and timestamp as 5, and reads those fields back in createFromParcel. The writer and the reader
 * must use the same field numbers, because the reader chooses each field only by its number.
 * newArray supplies typed EventRecord arrays.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;
import parcel.ParcelWriter;

public final class ParamsCreator implements Parcelable.Creator {
    public static void writeToParcel(EventRecord event, Parcel parcel, int flags) {
        // The position returned here is passed to finishObject once all four fields are written.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, event.name, false);
        ParcelWriter.writeParcelable(parcel, 3, event.params, flags, false);
        ParcelWriter.writeString(parcel, 4, event.origin, false);
        long time = event.timestamp;
        // Header of field 5 with an 8-byte payload.
        parcel.writeInt(524293);
        // The timestamp goes straight after its header with no writer helper; the reader reads it
        // back in case 5 with readLong.
        parcel.writeLong(time);
        ParcelWriter.finishObject(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String name = null;
        EventParams eventParams = null;
        String source = null;
        long time = 0L;
        // Fields are read in whatever order they appear until end. A field that is missing keeps
        // its default, null or 0L.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. For example,
            // 524293 is 8 << 16 | 5, which gives id 5.
            switch ((char)header) {
                default: {
                    // Ids other than 2 to 5 are passed to skipField and read no value.
                    ParcelReader.skipField(parcel, header);
                    continue;
                }
                case 5: {
                    time = ParcelReader.readLong(parcel, header);
                    continue;
                }
                case 4: {
                    source = ParcelReader.readString(parcel, header);
                    continue;
                }
                case 3: {
                    eventParams = ParcelReader.createParcelable(parcel, header, EventParams.CREATOR);
                    continue;
                }
                case 2: {
                    name = ParcelReader.readString(parcel, header);
                    continue;
                }
            }
        }
        // Runs once the loop reaches end.
        ParcelReader.checkEnd(parcel, end);
        return new EventRecord(name, eventParams, source, time);
    }

    @Override
    public final Object[] newArray(int n) {
        return new EventRecord[n];
    }
}
