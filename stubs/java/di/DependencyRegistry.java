package di;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces the VPN SDK's dependency registry (also dependencies.Dependencies and locator.ServiceLocator in the
 * sources): one instance or provider per class, filled by app.tasks.UnifiedSdkInitProvider.
 */
public class DependencyRegistry {

    private static final DependencyRegistry INSTANCE = new DependencyRegistry();

    public final Map<Class, Entry> entries = new ConcurrentHashMap<>();

    public static DependencyRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers value, or fallback when value is null, and returns what was registered. */
    public <T> T registerOrDefault(Class<T> type, T value, T fallback) {
        T registered = value != null ? value : fallback;
        entries.put(type, new Entry(registered, null));
        return registered;
    }

    /** The instance registered for type, made by its provider on first use; null when none. */
    public <T> T get(Class<T> type, Map<String, Object> extras) {
        Entry entry = entries.get(type);
        if (entry == null) {
            return null;
        }
        synchronized (entry) {
            if (entry.instance == null && entry.provider != null) {
                entry.instance = entry.provider.create(extras);
            }
            return (T) entry.instance;
        }
    }

    public <T> T lookup(Class<T> type, Map<String, Object> extras) {
        return get(type, extras);
    }

    /** Makes an instance on first use. */
    public interface Provider {
        Object create(Map<String, Object> extras);
    }

    public static class Entry {
        Object instance;
        final Provider provider;

        public Entry(Object instance, Provider provider) {
            this.instance = instance;
            this.provider = provider;
        }
    }
}
