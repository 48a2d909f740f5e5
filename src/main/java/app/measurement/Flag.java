/*
 * Typed setting whose default's runtime type picks the parser.
 */
package app.measurement;

/**
 * One measurement setting: its name (the key an app's remote config may set it under) and its default.
 * A String setting is a host or URL literal, read as the system property named after it.
 */
public final class Flag<T> {
    public final String name;
    public final T defaultValue;

    public Flag(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** override when given, else the setting's value. */
    @SuppressWarnings("unchecked")
    public T get(T override) {
        if (override != null) {
            return override;
        }
        // Only String defaults are looked up as a system property; numbers and booleans return the
        // default object itself.
        if (defaultValue instanceof String) {
            return (T) System.getProperty((String) defaultValue, (String) defaultValue);
        }
        return defaultValue;
    }

    /** raw (a remote config value) read as this setting's type; null or unreadable gives the value. */
    @SuppressWarnings("unchecked")
    public T parse(String raw) {
        if (raw == null) {
            return get(null);
        }
        try {
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(raw);
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(raw);
            } else if (defaultValue instanceof Boolean) {
                // No exception can occur here: "1" or "true" in any case is true and everything
                // else is false, so a bad Boolean never falls back to the default.
                return (T) Boolean.valueOf("1".equals(raw) || Boolean.parseBoolean(raw));
            }
            // A String setting gets the remote text back unchanged, without the system property
            // lookup that get does.
            return (T) raw;
        } catch (NumberFormatException e) {
            // Only the numeric parses throw this: with a Long default, raw "12x" falls back to
            // get(null).
            return get(null);
        }
    }
}
