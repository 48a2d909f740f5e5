package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's event "a carrier's config changed" (sent through the SDK's event registry,
 * com.anchorfree.sdk.EventListenerRegistry): the carrier and the key of the changed part ("bpl" for the bypass list, on
 * which app.tasks.RemoteConfigCallback kind 0 restarts the session's rules).
 */
public class CarrierConfigEvent implements Parcelable {
    public final String carrierId;
    public final String key;

    public CarrierConfigEvent(String carrierId, String key) {
        this.carrierId = carrierId;
        this.key = key;
    }

    protected CarrierConfigEvent(Parcel in) {
        this(in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carrierId);
        dest.writeString(key);
    }

    public static final Creator<CarrierConfigEvent> CREATOR = new Creator<CarrierConfigEvent>() {
        @Override
        public CarrierConfigEvent createFromParcel(Parcel in) {
            return new CarrierConfigEvent(in);
        }

        @Override
        public CarrierConfigEvent[] newArray(int size) {
            return new CarrierConfigEvent[size];
        }
    };

    @Override
    public String toString() {
        return "CarrierConfigEvent{carrierId='" + carrierId + "', key='" + key + "'}";
    }
}
