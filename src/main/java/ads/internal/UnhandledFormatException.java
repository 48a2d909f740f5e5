package ads.internal;

public final class UnhandledFormatException extends Exception {
    public UnhandledFormatException(StreamFormat format) {
        // The message uses the format's toString(). A null format prints "Unhandled format: null".
        super("Unhandled format: " + format);
    }
}
