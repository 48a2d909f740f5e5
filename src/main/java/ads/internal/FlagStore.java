/*
 * A shared store of flag values read through its Reader. get looks up the flag's key and falls
 * back to the flag's default when nothing is stored.
 */
package ads.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads flags in force: a flag reads its set value, or its default when none is set.
 */
public final class FlagStore {

    public static final FlagStore shared = new FlagStore();

    public final Reader reader = new Reader();

    public static final class Reader {

        private final Map<String, Object> values = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(com.google.android.gms.internal.ads.AdFlag<T> flag) {
            Object value = values.get(flag.key);
            return value != null ? (T) value : flag.defaultValue;
        }

        public <T> void set(com.google.android.gms.internal.ads.AdFlag<T> flag, T value) {
            // ConcurrentHashMap rejects null, so a flag can't be set to null; a later set replaces
            // the value stored under that key.
            values.put(flag.key, value);
        }
    }
}
