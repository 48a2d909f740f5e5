/*
 * Immutable row of the user_attributes table, keyed by app id. UserAttribute's second constructor
 * copies every field from it except appId, and value keeps whatever object the row holds.
 */
package app.measurement;

/** A user property row of an app (table user_attributes). */
public final class UserAttributeEntry {
    public final String appId;
    public final String origin;
    public final String name;
    public final long timestamp;
    public final Object value;

    public UserAttributeEntry(String appId, String origin, String name, long timestamp, Object value) {
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
    }
}
