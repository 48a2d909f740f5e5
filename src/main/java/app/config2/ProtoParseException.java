/*
 * Checked parse failure, an IOException, thrown when bytes do not decode as the expected message.
 */
package app.config2;

import java.io.IOException;

/** Bytes that are not a message of the expected type. */
public class ProtoParseException extends IOException {
    public ProtoParseException(String message) {
        super(message);
    }
}
