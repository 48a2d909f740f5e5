/*
 * Holds one shared DefaultImpl, typed as a raw Marker, created when the class loads.
 */
package app.config;

public class DefaultImpl implements Marker {
    public static final Marker instance = new DefaultImpl();
}
