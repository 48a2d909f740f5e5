package errors;

/** Replaces the VPN SDK's error for a request that could not be built. */
public class EmptyError extends ApiError {
    public EmptyError() {
        super("no request");
    }
}
