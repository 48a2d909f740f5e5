/*
 * Holds a fixed array of six integer attribute ids.
 */
package app.loader;

public final class ThemeAttributes {

    public static final int[] attributeIds = {
        2130969117,
        2130969121,
        2130969354,
        2130969359,
        2130969364,
        2130969368,
    };
}
