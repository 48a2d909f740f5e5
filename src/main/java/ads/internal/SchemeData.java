/*
 * A Parcelable value holding a UUID, a license URL and MIME type that may be null, and a byte
 * array, with value-based equality and a lazily cached hash. The Parcel constructor reads the
 * fields in the order writeToParcel writes them: the UUID as its most- then least-significant
 * long, then the license URL, the MIME type and the bytes, so a change to one side needs the same
 * change to the other. The public constructor requires a non-null uuid and leaves licenseUrl null.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class SchemeData implements Parcelable {

    public static final Creator<SchemeData> CREATOR = new SchemeDataCreator();

    public final byte[] data;

    public final UUID uuid;

    public final String licenseUrl;

    public final String mimeType;

    public int hashCodeCache;

    public SchemeData(UUID uuid, String mimeType, byte[] data) {
        Objects.requireNonNull(uuid);
        this.uuid = uuid;
        this.licenseUrl = null;
        this.mimeType = mimeType;
        this.data = data;
    }

    public SchemeData(Parcel in) {
        uuid = new UUID(in.readLong(), in.readLong());
        licenseUrl = in.readString();
        mimeType = in.readString();
        data = in.createByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SchemeData)) {
            return false;
        }
        // A null obj already failed the instanceof check above and returned false.
        if (obj == this) {
            return true;
        }
        SchemeData other = (SchemeData) obj;
        return Objects.equals(licenseUrl,
                other.licenseUrl)
                && Objects.equals(mimeType, other.mimeType)
                && Objects.equals(uuid, other.uuid)
                && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a real hash of 0 is recomputed on every call.
        if (hashCodeCache == 0) {
            int result = uuid.hashCode();
            result = 31 * result + (licenseUrl == null ? 0 : licenseUrl.hashCode());
            result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
            // Arrays.hashCode hashes the bytes by content, matching Arrays.equals in equals.
            result = 31 * result + Arrays.hashCode(data);
            hashCodeCache = result;
        }
        return hashCodeCache;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
        dest.writeString(licenseUrl);
        dest.writeString(mimeType);
        dest.writeByteArray(data);
    }
}
