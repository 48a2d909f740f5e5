package deferred;

/** Stand-in (nothing here calls it) for Firebase's component value provider. */
public interface ValueProvider {
    Object get();
}
