/*
 * Translates event names in both directions through two parallel arrays, looked up with
 * Filters.lookup.
 */
package app.measurement;

/** Event names as remote configs write them (full) and as the engine logs them (short); also EventNames. */
public final class EventNameMapper {
    /**
     * Parallel to SHORT: the entry at each index names the same event in both arrays, so the two
     * must grow together.
     */
    private static final String[] FULL = {"ad_impression"};
    private static final String[] SHORT = {"_ai"};

    private EventNameMapper() {
    }

    /** The short name of a full one, or null when it has none. */
    public static String map(String name) {
        return app.mapping.Filters.lookup(name, FULL, SHORT);
    }

    /** The full name of a short one, or the name itself. */
    public static String toFullName(String name) {
        String full = app.mapping.Filters.lookup(name, SHORT, FULL);
        return full != null ? full : name;
    }
}
