/*
 * Immutable user property value, built field by field or from a stored UserAttributeEntry, whose
 * fields it copies except the app id.
 */
package app.measurement;

/** A user property as it is set: name, set time, value (Long, Double or String; null to remove) and origin. */
public final class UserAttribute {
    public final String name;
    public final long timestamp;
    public final Object value;
    public final String origin;

    public UserAttribute(String name, long timestamp, Object value, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.origin = origin;
    }

    public UserAttribute(UserAttributeEntry entry) {
        this(entry.name, entry.timestamp, entry.value, entry.origin);
    }

    /**
     * Returns the value field itself, with no copy or conversion.
     */
    public Object getValue() {
        return value;
    }
}
