package app.config.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's VPN service config (what vpnservice.config.VpnConfigProvider's "get_vpn_config"
 * hands out under "vpn_config"): the tunnel's DNS servers and MTU.
 */
public class VpnConfig implements Parcelable {

    public final String dns1;
    public final String dns2;
    public final int mtu;

    public VpnConfig(String dns1, String dns2, int mtu) {
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.mtu = mtu;
    }

    protected VpnConfig(Parcel in) {
        this(in.readString(), in.readString(), in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dns1);
        dest.writeString(dns2);
        dest.writeInt(mtu);
    }

    public static final Creator<VpnConfig> CREATOR = new Creator<VpnConfig>() {
        @Override
        public VpnConfig createFromParcel(Parcel in) {
            return new VpnConfig(in);
        }

        @Override
        public VpnConfig[] newArray(int size) {
            return new VpnConfig[size];
        }
    };

    @Override
    public String toString() {
        return "VpnConfig{dns1='" + dns1 + "', dns2='" + dns2 + "', mtu=" + mtu + "}";
    }
}
