package deferred;

/** Stand-in (nothing here calls it) for a Play services availability handler. */
public interface AvailabilityCallback {
}
