/*
 * Static helper that maps a name between two parallel arrays.
 */
package app.mapping;

/** Looks a name up in a pair of parallel name lists. */
public final class Filters {
    private Filters() {
    }

    /** The entry of to at the position of name in from, or null when from does not hold it. */
    public static String lookup(String name, String[] from, String[] to) {
        // Stops at the shorter array: lookup("b", {"a","b"}, {"x"}) returns null.
        for (int i = 0; i < from.length && i < to.length; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
