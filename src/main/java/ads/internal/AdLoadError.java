/*
 * Exception for a failed ad load that carries a numeric error code beside its message.
 */
package ads.internal;

/**
 * An ad load failure with its code.
 */
public final class AdLoadError extends Exception {

    public final int code;

    public AdLoadError(int code, String message) {
        super(message);
        this.code = code;
    }
}
