/*
 * Builds a memoizing wrapper around another LazySupplier.
 */
package supplier;

import app.config2.LazySupplier;

/** Supplier wrappers. */
public final class Suppliers {
    private Suppliers() {
    }

    /** Asks source once, on the first get(), and keeps that value. */
    public static <T> LazySupplier<T> lazy(LazySupplier<T> source) {
        return new LazySupplier<T>() {
            private volatile boolean loaded;
            private T value;

            @Override
            public T get() {
                // The volatile loaded flag is written after value, so a thread that sees it true
                // also sees value. A null result is kept too, but an exception leaves loaded false
                // and the next get asks again.
                if (!loaded) {
                    synchronized (this) {
                        if (!loaded) {
                            value = source.get();
                            loaded = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
