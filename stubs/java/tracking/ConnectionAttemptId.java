package tracking;

import android.os.Parcel;
import android.os.Parcelable;

/** Replaces the VPN SDK's connection attempt id: the attempt id and when it began. */
public class ConnectionAttemptId implements Parcelable {
    public static final ConnectionAttemptId NONE = new ConnectionAttemptId("", 0L);

    public final String id;
    public final long startTime;

    public ConnectionAttemptId(String id, long startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(startTime);
    }

    public static final Creator<ConnectionAttemptId> CREATOR = new Creator<ConnectionAttemptId>() {
        @Override
        public ConnectionAttemptId createFromParcel(Parcel in) {
            return new ConnectionAttemptId(in.readString(), in.readLong());
        }

        @Override
        public ConnectionAttemptId[] newArray(int size) {
            return new ConnectionAttemptId[size];
        }
    };
}
