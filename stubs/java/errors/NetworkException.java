package errors;

/** Replaces the VPN SDK's network error: a request failed for want of a network answer. */
public class NetworkException extends VpnConnection {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
