package errors;

/** Replaces the VPN SDK's network error: a request got no answer. */
public class NetworkException extends ApiError {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
