package deferred;

/** Stand-in (nothing here calls it) for a Play services availability owner. */
public class AvailabilityOwner {
    public final java.util.List<AvailabilityCallback> AUZ = new java.util.ArrayList<>();
    public AvailabilityRegistry aUx;
}
