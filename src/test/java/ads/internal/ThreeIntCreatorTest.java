/*
 * Tests ThreeIntCreator building a ThreeIntRecord from a Parcel object whose fields are tagged by
 * id. Fields can come in any order, fields with unknown ids are skipped by their length, and
 * fields that are absent keep 0.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import com.google.android.gms.internal.ads.ThreeIntRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parcel.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ThreeIntCreatorTest {

    /**
     * Writes a field header by hand, then the int value. The payload size of 4 sits in the upper
     * 16 bits and the id in the lower 16, so id 3 gives 0x00040003.
     */
    private static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    @Test
    public void readsFieldsByIdAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // The start position is returned here and handed to finishObject after the fields.
        // finishObject records where the object ends so the reader knows where to stop.
        int start = ParcelWriter.beginObject(parcel, 20293);
        writeInt(parcel, 3, 30);
        // Id 9 is not one of the record's fields, so the creator must skip the string to reach
        // field 1.
        ParcelWriter.writeString(parcel, 9, "other", false);
        writeInt(parcel, 1, 10);
        ParcelWriter.finishObject(parcel, start);
        parcel.setDataPosition(0);
        ThreeIntRecord read = (ThreeIntRecord) new ThreeIntCreator().createFromParcel(parcel);
        parcel.recycle();
        assertEquals(10, read.first);
        // No field with id 2 was written, so second keeps its default of 0.
        assertEquals(0, read.second);
        assertEquals(30, read.third);
        assertEquals(2, new ThreeIntCreator().newArray(2).length);
    }
}
