/*
 * LazySupplier that returns, on every get, the same object passed to its constructor.
 */
package app.config2;

/** Supplies the one instance it was given. */
public final class InstanceSupplier<T> implements LazySupplier<T> {
    private final T instance;

    public InstanceSupplier(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
