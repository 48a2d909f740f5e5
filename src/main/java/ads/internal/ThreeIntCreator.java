/*
 * Rebuilds a ThreeIntRecord from a Parcel by reading field headers until the object's end and
 * filling three ints by field id.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Parcel creator for an object made of three int fields (ids 1 to 3).
 */
public final class ThreeIntCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		int end = ParcelReader.readObjectEnd(source);
		// Any field missing from the parcel stays 0.
		int first = 0;
		int second = 0;
		int third = 0;

		while (source.dataPosition() < end) {
			int header = source.readInt();
			// The char cast keeps the low 16 bits of the header as the id; for example header
			// 0x00040002 gives id 2 and fills second.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 2) {
					if (fieldId != 3) {
						// Unknown ids are skipped, so extra fields do not stop parsing.
						ParcelReader.skipField(source, header);
					} else {
						third = ParcelReader.readInt(source, header);
					}
				} else {
					second = ParcelReader.readInt(source, header);
				}
			} else {
				first = ParcelReader.readInt(source, header);
			}
		}

		ParcelReader.checkEnd(source, end);
		return new com.google.android.gms.internal.ads.ThreeIntRecord(first, second, third);
	}

	@Override
	public final Object[] newArray(int size) {
		return new com.google.android.gms.internal.ads.ThreeIntRecord[size];
	}
}
