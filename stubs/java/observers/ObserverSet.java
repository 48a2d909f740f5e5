package observers;

/** Replaces the VPN SDK's set of VPN state observers. */
public class ObserverSet {
    public final java.util.Set<callback.ServiceObserver> observers = new java.util.concurrent.CopyOnWriteArraySet<>();
}
