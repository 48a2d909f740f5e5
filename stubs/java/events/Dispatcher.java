package events;

/** Stand-in (nothing here calls it) for the VPN SDK's event dispatcher listener type. */
public final class Dispatcher {
    public interface Listener {
        void dispatch(Event event);
    }
}
