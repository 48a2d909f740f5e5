/*
 * Reports whether CodeValues.fromNumber turns the given number into a non-zero value.
 */
package app.config2;

public final class NonZeroCheck implements ValueVerifier {
    public static final ValueVerifier instance = new NonZeroCheck();

    @Override
    public final boolean isNonZero(int i) {
        int value = CodeValues.fromNumber(i);
        return value != 0;
    }
}
