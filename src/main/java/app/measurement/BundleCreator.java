package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int end = ParcelReader.readObjectEnd(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            if ((char)header != '\u0002') {
                ParcelReader.skipField(parcel, header);
            }
            else {
                bundle = ParcelReader.createBundle(parcel, header);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new EventParams(bundle);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new EventParams[n];
    }
}
