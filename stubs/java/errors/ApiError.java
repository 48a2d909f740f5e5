package errors;

/** Replaces the VPN SDK's API request error (also errors.ErrorInfo in the sources). */
public class ApiError extends VpnConnection {
    public static final int DEFAULT_CODE = 0;

    public ApiError(Throwable cause) {
        super(cause);
    }

    public ApiError(String message) {
        super(message);
    }
}
