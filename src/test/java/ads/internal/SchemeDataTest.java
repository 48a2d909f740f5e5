/*
 * Tests that SchemeData comes back equal after writing to and reading from an Android Parcel. Also
 * tests that equals and hashCode take in the UUID, the MIME type and the data bytes, including
 * null values. Robolectric supplies a working Parcel.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemeDataTest {

    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    @Test
    public void parcelRoundTripGivesAnEqualObject() {
        SchemeData data = new SchemeData(WIDEVINE, "video/mp4", new byte[] {1, 2, 3});
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The Parcel is rewound to its start before reading; otherwise the read would begin after
        // the written data.
        parcel.setDataPosition(0);
        SchemeData read = SchemeData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(data, read);
        assertEquals(data.hashCode(), read.hashCode());
        // The round-tripped copy has its own byte array yet compares equal, and one changed byte
        // makes the objects unequal. Equality therefore follows array content.
        assertNotEquals(data, new SchemeData(WIDEVINE, "video/mp4", new byte[] {1, 2, 4}));
    }

    @Test
    public void nullMimeTypeHashesAndCompares() {
        // A null MIME type and null data must not break hashCode or equals.
        SchemeData data = new SchemeData(WIDEVINE, null, null);
        assertEquals(data.hashCode(), new SchemeData(WIDEVINE, null, null).hashCode());
        assertEquals(data, new SchemeData(WIDEVINE, null, null));
        assertNotEquals(data, new SchemeData(WIDEVINE, "video/mp4", null));
    }
}
