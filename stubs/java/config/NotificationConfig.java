package config;

/** Replaces the VPN SDK's VPN service notification settings: channel, title, message, icon. */
public class NotificationConfig {
    public final String channelId;
    public final String title;
    public final String message;
    public final int smallIcon;

    public NotificationConfig(String channelId, String title, String message, int smallIcon) {
        this.channelId = channelId;
        this.title = title;
        this.message = message;
        this.smallIcon = smallIcon;
    }
}
