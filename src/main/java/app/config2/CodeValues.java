/*
 * Maps a wire number to itself when it names a constant after UNKNOWN, and to 0 otherwise; 2 stays
 * 2, while 4 and -1 give 0.
 */
package app.config2;

/** The code values a wire number maps to; numbers this copy does not know map to 0. */
public enum CodeValues {
    UNKNOWN, FIRST, SECOND, THIRD;

    public static int fromNumber(int number) {
        return number > 0 && number < values().length ? number : 0;
    }
}
