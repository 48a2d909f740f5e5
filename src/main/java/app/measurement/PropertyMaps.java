/*
 * Two parallel name arrays, both empty, so no user property name is rewritten in either direction.
 */
package app.measurement;

/** User property names as remote configs write them (primary) and as the engine logs them (secondary); none differ. */
public final class PropertyMaps {
    public static final String[] primary = {};
    public static final String[] secondary = {};

    private PropertyMaps() {
    }
}
