package transport;

/** Replaces the VPN SDK's HTTP response info (also client.ResponseInfo in the sources): the status code. */
public class ResponseHandler {
    public final int code;

    public ResponseHandler(int code) {
        this.code = code;
    }
}
