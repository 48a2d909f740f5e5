/*
 * Joins prefix and name with no separator, so the prefix must end with a slash.
 */
package util;

/**
 * Resource names built from a type prefix and a name, as getIdentifier takes them ("drawable/" + "de").
 */
public class ResourceNames {
    public static String build(String prefix, String name) {
        return prefix + name;
    }
}
