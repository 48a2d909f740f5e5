package control;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's connection params of a start (also config.ConnectionParams, reporting.ConnectionInfo
 * and credentials.ConnectionInfo in the sources): the virtual location and why the VPN starts.
 */
public class StartConfig implements Parcelable {

    public final String virtualLocation;
    public final String reason;

    public StartConfig(String virtualLocation, String reason) {
        this.virtualLocation = virtualLocation;
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(virtualLocation);
        dest.writeString(reason);
    }

    public static final Creator<StartConfig> CREATOR = new Creator<StartConfig>() {
        @Override
        public StartConfig createFromParcel(Parcel in) {
            return new StartConfig(in.readString(), in.readString());
        }

        @Override
        public StartConfig[] newArray(int size) {
            return new StartConfig[size];
        }
    };
}
