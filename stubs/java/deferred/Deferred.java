package deferred;

/** Stand-in (nothing here calls it) for a data store library's deferred computation. */
public interface Deferred {
    interface Computation {
        Object compute();
    }
}
