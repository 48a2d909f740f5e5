package observers;

/** Replaces the VPN SDK's VPN config error observers. */
public class ConfigObservers {
    public final java.util.List<callbacks.ConfigObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();
}
