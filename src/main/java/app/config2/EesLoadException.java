/*
 * Checked exception that EesRuntime.load throws when a program has no activities or has an
 * activity with no name.
 */
package app.config2;

/** An EES program that cannot be loaded. */
public class EesLoadException extends Exception {
    public EesLoadException(String message) {
        super(message);
    }
}
