package deferred;

/** Stand-in (nothing here calls it) for a Play services availability listener registry that keeps its handlers. */
public class PendingAvailabilityRegistry implements AvailabilityRegistry {
    @Override
    public void aUM(AvailabilityCallback handler) {
    }
}
