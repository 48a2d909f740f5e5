package errors;

/**
 * Replaces the VPN SDK's base exception. The sources also name it exceptions.VpnException,
 * exceptions.VpnConnection, vpn.VpnConnection, connection.VpnConnection, errors.VpnException and q0.COX_2;
 * callers use this one.
 */
public class VpnConnection extends Exception {

    public VpnConnection(String message) {
        super(message);
    }

    public VpnConnection(Throwable cause) {
        super(cause);
    }

    public VpnConnection(String message, Throwable cause) {
        super(message, cause);
    }

    public static VpnConnection withMessage(String message) {
        return new VpnConnection(message);
    }

    /** The error of a start cancelled before it ran. */
    public static VpnConnection vpnConnectCanceled() {
        return new exceptions.CancelledException();
    }

    /** The error itself when it is one of this family, else the error wrapped in one. */
    public static VpnConnection cast(Throwable error) {
        return error instanceof VpnConnection ? (VpnConnection) error : new VpnConnection(error);
    }

    /** The first cause that belongs to this family, else the error cast. */
    public static VpnConnection unWrap(Throwable error) {
        for (Throwable e = error; e != null; e = e.getCause()) {
            if (e instanceof VpnConnection && e.getClass() != VpnConnection.class) {
                return (VpnConnection) e;
            }
        }
        return cast(error);
    }

    /** The name the trackers report this error under. */
    public String toTrackerName() {
        return getClass().getSimpleName();
    }
}
