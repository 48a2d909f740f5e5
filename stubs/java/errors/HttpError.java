package errors;

/** Replaces the VPN SDK's partner API error: the status the partner API answered (errorCode, also getContent()). */
public class HttpError extends com.anchorfree.sdk.exceptions.PartnerApiException {
    public final transient transport.ResponseHandler handler;
    public final int httpCode;
    public final String errorCode;

    public HttpError(transport.ResponseHandler handler, int httpCode, String errorCode, String message) {
        super(errorCode, message);
        this.handler = handler;
        this.httpCode = httpCode;
        this.errorCode = errorCode;
    }
}
