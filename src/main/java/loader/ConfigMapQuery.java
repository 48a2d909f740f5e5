/*
 * Runs one provider query as a Callable and turns the returned rows into a key-to-value map,
 * closing the cursor whether or not reading succeeds.
 */
package loader;

import android.database.Cursor;

import app.config2.ConfigValueCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Reads the key/value rows of the cache's content URI into a map; no cursor gives null. */
public final class ConfigMapQuery implements Callable<Map<String, String>> {
    private final ConfigValueCache cache;

    public ConfigMapQuery(ConfigValueCache cache) {
        this.cache = cache;
    }

    @Override
    public Map<String, String> call() {
        Cursor cursor = cache.resolver.query(cache.uri, ConfigValueCache.PROJECTION, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            Map<String, String> values = new HashMap<>();
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the value, in PROJECTION order; a repeated key
                // keeps the last row's value.
                values.put(cursor.getString(0), cursor.getString(1));
            }
            return values;
        } finally {
            cursor.close();
        }
    }
}
