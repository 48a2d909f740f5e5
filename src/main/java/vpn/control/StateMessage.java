/*
 * Parcelable carrying one VpnConnection, written and read through Java serialization, so
 * VpnConnection must be Serializable and its class must be loadable where the parcel is read.
 */
package vpn.control;

import android.os.Parcel;
import android.os.Parcelable;

import errors.VpnConnection;

/** The VPN service's message to its state listeners: the error the state change came with, or none. */
public class StateMessage implements Parcelable {

    public final VpnConnection error;

    public StateMessage(VpnConnection error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(error);
    }

    public static final Creator<StateMessage> CREATOR = new Creator<StateMessage>() {
        @Override
        public StateMessage createFromParcel(Parcel in) {
            // The cast matches the type writeToParcel wrote; an error written as null comes back
            // as null.
            return new StateMessage((VpnConnection) in.readSerializable());
        }

        @Override
        public StateMessage[] newArray(int size) {
            return new StateMessage[size];
        }
    };
}
