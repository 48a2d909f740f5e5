package q0;

/**
 * Replaces the VPN SDK's error for a notification service that could not be bound
 * (app.vpn.async.SuspendTask kind 10 fails the notification chain with it).
 */
public class coV_2 extends errors.VpnConnection {

    public coV_2() {
        super("Unable to bind notification service");
    }
}
