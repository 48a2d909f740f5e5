package errors;

/** Replaces the VPN SDK's VPN failure with its code. */
public class VpnFailure extends VpnConnection {
    public final String code;

    public VpnFailure(String message, String code) {
        super(message);
        this.code = code;
    }
}
