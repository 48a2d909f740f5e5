/*
 * Callback contract: implementations answer isNonZero for one int at a time.
 */
package app.config2;

/** Tells whether a wire number maps to a known code value. */
public interface ValueVerifier {
    boolean isNonZero(int i);
}
