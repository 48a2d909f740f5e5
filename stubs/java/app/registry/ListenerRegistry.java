package app.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replaces the VPN SDK's listener registry: the registered listeners by their key. */
public class ListenerRegistry {
    public final Map<ListenerKey, Object> listeners = new ConcurrentHashMap<>();

    /** Registers listener; the key removes it again. */
    public ListenerKey register(String name, Object listener) {
        ListenerKey key = new ListenerKey(name);
        listeners.put(key, listener);
        return key;
    }
}
