package jsonencoding;

/** Stand-in (nothing here calls it) for Firebase encoders' JSON encoder. */
public interface JsonEncoder extends encoders.ObjectEncoder {
    void encode(Object value, java.io.Writer writer) throws java.io.IOException;
}
