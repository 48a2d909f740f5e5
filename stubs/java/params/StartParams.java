package params;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import control.StartConfig;

/**
 * Replaces the VPN SDK's VPN start params (also config.StartParams and startup.StartParams in the sources):
 * who started the VPN and how, kept by app.service.StartParamsStore for a restart. A start keeps neither
 * the tunnel nor the session unless its extras say so.
 */
public class StartParams implements Parcelable, params.StartParamsType {

    public final String packageName;
    public final String methodName;
    public final StartConfig connectionInfo;
    public final Bundle extras;
    public final boolean keepTunnel;
    public final boolean keepSession;

    StartParams(Builder builder) {
        this.packageName = builder.packageName;
        this.methodName = builder.methodName;
        this.connectionInfo = builder.connectionInfo;
        this.extras = builder.extras;
        this.keepTunnel = extras.getBoolean("keep_tunnel");
        this.keepSession = extras.getBoolean("keep_session");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(methodName);
        dest.writeParcelable(connectionInfo, flags);
        dest.writeBundle(extras);
    }

    public static final Creator<StartParams> CREATOR = new Creator<StartParams>() {
        @Override
        public StartParams createFromParcel(Parcel in) {
            Builder builder = new Builder();
            builder.packageName = in.readString();
            builder.methodName = in.readString();
            builder.connectionInfo = in.readParcelable(StartConfig.class.getClassLoader());
            builder.extras = in.readBundle(StartParams.class.getClassLoader());
            return builder.build();
        }

        @Override
        public StartParams[] newArray(int size) {
            return new StartParams[size];
        }
    };

    public static class Builder {
        public String packageName;
        public String methodName;
        public StartConfig connectionInfo;
        public Bundle extras = new Bundle();

        public StartParams build() {
            return new StartParams(this);
        }
    }
}
