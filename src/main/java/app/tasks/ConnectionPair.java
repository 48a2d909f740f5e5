/*
 * Wraps a VPN state paired with client info as a Parcelable so it can travel in a parcel. Only the
 * state, carrier id and base URL are written, and equality rests on the state and carrier id
 * alone.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import java.util.Objects;

public class ConnectionPair implements Parcelable {
    public final Pair<VpnState, ClientInfo> pair;

    public ConnectionPair(Pair<VpnState, ClientInfo> pair) {
        this.pair = pair;
    }

    public static final Creator<ConnectionPair> CREATOR = new Creator<ConnectionPair>() {
        @Override
        public ConnectionPair createFromParcel(Parcel in) {
            return new ConnectionPair(in);
        }

        @Override
        public ConnectionPair[] newArray(int size) {
            return new ConnectionPair[size];
        }
    };

    /**
     * Fields are read in the same order writeToParcel writes them: state, carrier id, then base
     * URL. A null carrier id or base URL throws NullPointerException.
     */
    public ConnectionPair(Parcel in) {
        VpnState state = (VpnState) in.readSerializable();
        ClientInfo.Builder builder = ClientInfo.newBuilder();
        String carrierId = in.readString();
        Objects.requireNonNull(carrierId);
        builder.aux = carrierId;
        String baseUrl = in.readString();
        Objects.requireNonNull(baseUrl);
        builder.Aux.add(baseUrl);
        this.pair = Pair.create(state, builder.aux());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ConnectionPair.class != o.getClass()) return false;
        ConnectionPair that = (ConnectionPair) o;
        // Base URL is left out, so two pairs with the same state and carrier id but different URLs
        // are equal; hashCode uses the same two fields to stay consistent with this.
        return this.pair.first.equals(that.pair.first) &&
                this.pair.second.getCarrierId().equals(that.pair.second.getCarrierId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(pair.first, pair.second.getCarrierId());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(pair.first);
        dest.writeString(pair.second.getCarrierId());
        dest.writeString(pair.second.getBaseUrl());
    }
}
