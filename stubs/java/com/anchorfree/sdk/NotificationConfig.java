package com.anchorfree.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the VPN SDK's notification config. The app's builder sets the title and the channel; the other
 * settings (per-state texts, icon, click action, disabling) keep their defaults. Parcelable, because
 * app.tasks.DeferredTask stores it as a marshalled Parcel.
 */
public class NotificationConfig implements Parcelable {

    String title;
    String channelId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String title() {
        return title;
    }

    public String getChannelID() {
        return channelId;
    }

    public String getClickAction() {
        return null;
    }

    public int smallIconId() {
        return 0;
    }

    public boolean isDisabled() {
        return false;
    }

    public Bitmap icon() {
        return null;
    }

    public StateNotification getConnectedConfig() {
        return null;
    }

    public StateNotification getPausedConfig() {
        return null;
    }

    public StateNotification getIdleConfig() {
        return null;
    }

    public StateNotification getConnectingConfig() {
        return null;
    }

    public StateNotification getCnlConfig() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(channelId);
    }

    public static final Creator<NotificationConfig> CREATOR = new Creator<NotificationConfig>() {
        @Override
        public NotificationConfig createFromParcel(Parcel in) {
            NotificationConfig config = new NotificationConfig();
            config.title = in.readString();
            config.channelId = in.readString();
            return config;
        }

        @Override
        public NotificationConfig[] newArray(int size) {
            return new NotificationConfig[size];
        }
    };

    /** The title and message shown in one state. */
    public static class StateNotification {
        String title;
        String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Builder {
        private final NotificationConfig config = new NotificationConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder channelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public NotificationConfig build() {
            return config;
        }
    }
}
