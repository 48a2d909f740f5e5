package encoders;

/** Stand-in (nothing here calls it) for Firebase encoders' encoding error. */
public class EncodeException extends RuntimeException {
    public EncodeException(String message) {
        super(message);
    }
}
