package errors;

/** Replaces the VPN SDK's authorization error of the partner API. */
public class AuthError extends HttpError {
    public AuthError(transport.ResponseHandler handler, String errorCode, String message) {
        super(handler, 401, errorCode, message);
    }
}
