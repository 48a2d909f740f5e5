/*
 * Looks up a flag's raw value by name and returns it as an untyped Object.
 */
package app.config2;

/** Where flag values are read from by name. */
public interface FlagSource {
    Object getString(String str);
}
