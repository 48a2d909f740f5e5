package credentials;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's credentials answer of the credentials provider: the VPN params (the credentials as
 * JSON), the transport config, custom params, the certificate, tracking data and options.
 */
public class ParcelableResponse implements Parcelable {

    public final String vpnParams;
    public final String config;
    public final Bundle customParams;
    public final String certificate;
    public final Bundle trackingData;
    public final Bundle options;

    public ParcelableResponse(String vpnParams, String config, Bundle customParams, String certificate,
            Bundle trackingData, Bundle options) {
        this.vpnParams = vpnParams;
        this.config = config;
        this.customParams = customParams;
        this.certificate = certificate;
        this.trackingData = trackingData;
        this.options = options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vpnParams);
        dest.writeString(config);
        dest.writeBundle(customParams);
        dest.writeString(certificate);
        dest.writeBundle(trackingData);
        dest.writeBundle(options);
    }

    public static final Creator<ParcelableResponse> CREATOR = new Creator<ParcelableResponse>() {
        @Override
        public ParcelableResponse createFromParcel(Parcel in) {
            return new ParcelableResponse(in.readString(), in.readString(), in.readBundle(), in.readString(),
                    in.readBundle(), in.readBundle());
        }

        @Override
        public ParcelableResponse[] newArray(int size) {
            return new ParcelableResponse[size];
        }
    };
}
