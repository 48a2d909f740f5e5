package deferred;

/** Stand-in (nothing here calls it) for Firebase's deferred component value. */
public interface DeferredValue {
    interface AvailabilityHandler {
        void onNativeAvailable(ValueProvider provider);
    }
}
