/*
 * Wraps a StateMessage so it can cross a Parcel, writing the message as a nested Parcelable.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import vpn.control.StateMessage;

/** The event that tells the SDK's listeners the message of a VPN state change (its error, if any). */
public class StateParcelable implements Parcelable {

    public final StateMessage payload;

    public StateParcelable(StateMessage payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on, so the payload is written with the same flags.
        dest.writeParcelable(payload, flags);
    }

    public static final Creator<StateParcelable> CREATOR = new Creator<StateParcelable>() {
        @Override
        public StateParcelable createFromParcel(Parcel in) {
            // Reads with StateMessage's own class loader, so the nested class can be found when
            // the parcel is read back; a null written payload reads back as null.
            return new StateParcelable(in.readParcelable(StateMessage.class.getClassLoader()));
        }

        @Override
        public StateParcelable[] newArray(int size) {
            return new StateParcelable[size];
        }
    };
}
