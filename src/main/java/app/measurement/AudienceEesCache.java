/*
 * sizeOf is not overridden, so 20 counts entries, and adding a twenty-first evicts the least
 * recently used runtime.
 */
package app.measurement;

import androidx.collection.LruCache;

import app.config2.EesRuntime;

/** The loaded EES runtimes of the apps, the most recently used 20 kept. */
public final class AudienceEesCache extends LruCache<String, EesRuntime> {
    private final RemoteConfigStore store;

    public AudienceEesCache(RemoteConfigStore store) {
        super(20);
        this.store = store;
    }
}
