package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's event "the remote config was updated", sent to the SDK's event listeners by
 * app.vpn.async.SuspendTask kind 5 once a new config is stored.
 */
public class RemoteConfigUpdatedEvent implements Parcelable {

    public RemoteConfigUpdatedEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RemoteConfigUpdatedEvent> CREATOR = new Creator<RemoteConfigUpdatedEvent>() {
        @Override
        public RemoteConfigUpdatedEvent createFromParcel(Parcel in) {
            return new RemoteConfigUpdatedEvent();
        }

        @Override
        public RemoteConfigUpdatedEvent[] newArray(int size) {
            return new RemoteConfigUpdatedEvent[size];
        }
    };
}
