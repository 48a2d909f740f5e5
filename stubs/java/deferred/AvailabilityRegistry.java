package deferred;

/** Stand-in (nothing here calls it) for a Play services availability listener registry. */
public interface AvailabilityRegistry {
    void aUM(AvailabilityCallback handler);
}
