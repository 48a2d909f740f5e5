package transport;

/** Replaces the VPN SDK's transport error with its code. */
public class VpnTransportException extends errors.VpnConnection {
    public final int code;

    public VpnTransportException(int code, String message) {
        super(message);
        this.code = code;
    }
}
