/*
 * A single-method interface, so a setting's value can be given as a lambda.
 */
package app.measurement;

/** Supplies one setting's current value. */
public interface ValueSupplier {
    Object getValue();
}
