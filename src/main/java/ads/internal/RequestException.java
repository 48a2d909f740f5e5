/*
 * Exception for a request that could not be made; its message reads "Request failed with code "
 * followed by the code.
 */
package ads.internal;

/**
 * A request that could not be made, with its code.
 */
public final class RequestException extends Exception {

    public final int code;

    public RequestException(int code) {
        super("Request failed with code " + code);
        this.code = code;
    }
}
