package k4;

/** Stand-in (nothing here calls it) for the datatransport synchronization guard. */
public final class COX_2 {
    public interface AUZ_2 {
        Object auX();
    }
}
