/*
 * Parcelable value pairing a domain with an ordered list of IP strings, compared by both fields
 * and written to and read from a Parcel in one fixed order: domain first, then the list.
 */
package vpn.control;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConnectionInfo implements Parcelable {

    public final String domain;
    /**
     * The list is filled by copying in both constructors, so later changes to the caller's list do
     * not show here.
     */
    public final List<String> ips = new ArrayList<>();

    public ConnectionInfo(String domain, List<String> ips) {
        this.domain = domain;
        this.ips.addAll(ips);
    }

    public String getFirstIp() {
        // An empty list yields an empty string rather than an exception from get(0).
        if (ips.isEmpty()) {
            return "";
        }
        return ips.get(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ConnectionInfo.class != o.getClass()) return false;
        ConnectionInfo that = (ConnectionInfo) o;
        // List equality is order-sensitive, so the same addresses in a different order make two
        // instances unequal.
        return domain.equals(that.domain) && ips.equals(that.ips);
    }

    @Override
    public int hashCode() {
        int result = domain.hashCode();
        result = 31 * result + ips.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConnectionInfo{");
        sb.append("domain='").append(domain).append('\'');
        sb.append(", ips=").append(ips);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other breaks unparceling.
     */
    public ConnectionInfo(Parcel in) {
        domain = in.readString();
        ips.addAll(in.createStringArrayList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeStringList(ips);
    }

    public static final Creator<ConnectionInfo> CREATOR = new Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel in) {
            return new ConnectionInfo(in);
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };
}
