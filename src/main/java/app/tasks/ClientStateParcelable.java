/*
 * Carries a VpnState across a Parcel by the enum constant's name, and CREATOR rebuilds it with
 * valueOf.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

/** The event that tells the SDK's listeners a new VPN state. */
public class ClientStateParcelable implements Parcelable {

    public final VpnState state;

    public ClientStateParcelable(VpnState state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // Nothing inside is a file descriptor, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, so the reading side needs the same VpnState constants; a name
        // it does not know makes valueOf throw IllegalArgumentException.
        dest.writeString(state.name());
    }

    public static final Creator<ClientStateParcelable> CREATOR = new Creator<ClientStateParcelable>() {
        @Override
        public ClientStateParcelable createFromParcel(Parcel in) {
            return new ClientStateParcelable(VpnState.valueOf(in.readString()));
        }

        @Override
        public ClientStateParcelable[] newArray(int size) {
            return new ClientStateParcelable[size];
        }
    };
}
