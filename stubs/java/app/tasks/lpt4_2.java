package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's event "the remote config was updated", sent to the SDK's event listeners by
 * app.vpn.async.SuspendTask kind 5 once a new config is stored.
 */
public class lpt4_2 implements Parcelable {

    public lpt4_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<lpt4_2> CREATOR = new Creator<lpt4_2>() {
        @Override
        public lpt4_2 createFromParcel(Parcel in) {
            return new lpt4_2();
        }

        @Override
        public lpt4_2[] newArray(int size) {
            return new lpt4_2[size];
        }
    };
}
