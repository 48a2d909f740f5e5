package errors;

/**
 * Replaces the VPN SDK's error for a notification service that could not be bound
 * (app.vpn.async.SuspendTask kind 10 fails the notification chain with it).
 */
public class NotificationBindException extends errors.VpnConnection {

    public NotificationBindException() {
        super("Unable to bind notification service");
    }
}
