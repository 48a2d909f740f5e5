package notification;

/** Replaces the VPN SDK's notification helper of the VPN service. */
public class NotificationHelper {
    public final android.content.Context context;

    public NotificationHelper(android.content.Context context) {
        this.context = context;
    }
}
