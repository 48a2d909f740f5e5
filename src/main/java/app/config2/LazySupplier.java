/*
 * Single-method supplier interface; each implementation decides when and how its value is made.
 */
package app.config2;

/** Supplies a value when asked. */
public interface LazySupplier<T> {
    T get();
}
