/*
 * Checks that an EventRecord comes back whole from an Android Parcel, and how CREATOR reads
 * objects written field by field with ParcelWriter. Field numbers it does not know are skipped,
 * fields that were never written keep their defaults, and a field that runs past the object's
 * declared end makes the read throw IllegalArgumentException.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcel.ParcelReader;
import parcel.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class EventRecordParcelTest {

    @Test
    public void eventRecordGoesThroughAParcelAndBack() {
        Bundle bundle = new Bundle();
        bundle.putLong("value", 42L);
        Parcel parcel = Parcel.obtain();
        new EventRecord("purchase", new EventParams(bundle), "app", 1234L).writeToParcel(parcel, 0);
        // Rewinds to the start so CREATOR reads what was just written.
        parcel.setDataPosition(0);
        EventRecord read = EventRecord.CREATOR.createFromParcel(parcel);
        assertEquals("purchase", read.name);
        assertEquals("app", read.origin);
        assertEquals(1234L, read.timestamp);
        assertEquals(42L, (long) read.params.getLong());
        // Reading must stop exactly at the end of the written data, leaving nothing unread.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void unknownFieldsAreSkippedAndMissingOnesStayEmpty() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginObject(parcel, 20293);
        // The unknown field comes first, so the reader has to skip it and still go on to field 2.
        ParcelWriter.writeString(parcel, 9, "from a later version", false);
        ParcelWriter.writeString(parcel, 2, "_e", false);
        ParcelWriter.finishObject(parcel, start);
        parcel.setDataPosition(0);
        EventRecord read = EventRecord.CREATOR.createFromParcel(parcel);
        assertEquals("_e", read.name);
        // params and timestamp were never written, so they stay null and zero.
        assertNull(read.params);
        assertEquals(0L, read.timestamp);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFieldReadPastTheObjectEndFails() {
        Parcel parcel = Parcel.obtain();
        // Hand-built headers: the object end they declare comes before the end of the field and
        // the long written after it.
        parcel.writeInt(20293 | (4 << 16));
        parcel.writeInt(0x00080005);
        parcel.writeLong(7L);
        parcel.setDataPosition(0);
        EventRecord.CREATOR.createFromParcel(parcel);
    }
}
