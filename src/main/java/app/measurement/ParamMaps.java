/*
 * Two parallel name arrays, both empty, so no parameter name is rewritten in either direction.
 */
package app.measurement;

/** Event parameter names as remote configs write them (primary) and as the engine logs them (secondary); none differ. */
public final class ParamMaps {
    public static final String[] primary = {};
    public static final String[] secondary = {};

    private ParamMaps() {
    }
}
