package app.registry;

/** Replaces the VPN SDK's key under which a listener is registered (one per registration). */
public final class ListenerKey {
    public final String name;

    public ListenerKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ListenerKey{" + name + '}';
    }
}
