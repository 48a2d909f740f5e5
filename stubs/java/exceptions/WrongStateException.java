package exceptions;

/** Replaces the VPN SDK's error for a call made in the wrong VPN state. */
public class WrongStateException extends errors.VpnConnection {
    public WrongStateException(String message) {
        super(message);
    }
}
