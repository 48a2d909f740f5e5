/*
 * Reads one named flag from the ConfigValueCache for its content URI. It returns the default when
 * FlagFactory has no context yet or the cache holds no value for the name.
 */
package app.config2;

import android.content.Context;
import android.net.Uri;

/** One named flag: the value its provider holds, else the default. */
public final class ConfigFlag<T> {
    private final Uri uri;
    private final String name;
    private final T defaultValue;

    ConfigFlag(Uri uri, String name, T defaultValue) {
        this.uri = uri;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Context context = FlagFactory.context;
        ConfigValueCache cache = context == null ? null : ConfigValueCache.getInstance(context.getContentResolver(), uri);
        Object value = cache == null ? null : cache.getString(name);
        if (value == null) {
            return defaultValue;
        }
        // A Boolean flag parses the stored value's text, so only "true" in any letter case gives
        // true; any other text gives false.
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(String.valueOf(value));
        }
        // Any other type returns the cached object as it is, through an unchecked cast.
        return (T) value;
    }
}
