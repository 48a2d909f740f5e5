/*
 * Keeps one cache per content uri of the key/value strings that a content provider serves, and
 * hands each out through a registry guarded by the class lock. Each cache registers a content
 * observer when it is constructed. It loads its map on the first getFlagMap call by running a
 * ConfigMapQuery through CallRunner, using double-checked locking on lock. A failed load is logged
 * and yields an empty map. The next call then tries the load again.
 */
package app.config2;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import loader.ConfigMapQuery;
import util.CallRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ConfigValueCache implements FlagSource {
    public static final String[] PROJECTION = {"key", "value"};
    /**
     * Every access to this registry in this file holds the ConfigValueCache class lock, either
     * through static synchronized or through synchronized on ConfigValueCache.class.
     */
    public static final Map<Uri, ConfigValueCache> instances = new ArrayMap<>();
    /**
     * Null until a load succeeds, and set back to null after a failed load, so a later getFlagMap
     * queries again. It is volatile so that the unlocked first read in getFlagMap sees a map that
     * was written under lock.
     */
    public volatile Map<String, String> flagValues;
    public final ContentObserver observer = new FlagObserver(this);
    public final Object lock = new Object();
    public final List<FlagChangeListener> listeners = new ArrayList();
    public final ContentResolver resolver;
    public final Uri uri;

    public ConfigValueCache(ContentResolver contentResolver, Uri uri2) {
        Objects.requireNonNull(contentResolver);
        Objects.requireNonNull(uri2);
        this.resolver = contentResolver;
        this.uri = uri2;
        // If registration throws SecurityException, construction fails and getInstance returns
        // null for that uri.
        contentResolver.registerContentObserver(uri2, false, observer);
    }

    /**
     * Unregisters the observer of every cached instance, then empties the registry, so later
     * getInstance calls build and register new instances.
     */
    public static synchronized void unregisterAll() {
        for (ConfigValueCache configValueCache : ((ArrayMap<Uri, ConfigValueCache>) instances).values()) {
            configValueCache.resolver.unregisterContentObserver(configValueCache.observer);
        }
        ((SimpleArrayMap<Uri, ConfigValueCache>) instances).clear();
    }

    /**
     * Returns the cached instance for uri, creating it on first use. Once an instance exists,
     * contentResolver is ignored. When construction throws SecurityException, nothing is stored
     * and null is returned, so callers must handle null.
     */
    public static ConfigValueCache getInstance(ContentResolver contentResolver, Uri uri) {
        ConfigValueCache configValueCache;
        synchronized (ConfigValueCache.class) {
            Map<Uri, ConfigValueCache> map = instances;
            configValueCache = ((SimpleArrayMap<Uri, ConfigValueCache>) map).get(uri);
            if (configValueCache == null) {
                try {
                    ConfigValueCache configValueCache2 = new ConfigValueCache(contentResolver, uri);
                    try {
                        ((SimpleArrayMap<Uri, ConfigValueCache>) map).put(uri, configValueCache2);
                        configValueCache = configValueCache2;
                    } catch (SecurityException unused) {
                        configValueCache = configValueCache2;
                    }
                } catch (SecurityException unused2) {
                }
            }
        }
        return configValueCache;
    }

    /**
     * The first read has no lock and returns at once when a map is already loaded. The second read
     * under lock stops two threads from both running the query.
     */
    public final Map<String, String> getFlagMap() {
        Map<String, String> map = this.flagValues;
        if (map == null) {
            synchronized (this.lock) {
                map = this.flagValues;
                if (map == null) {
                    // The provider query may read disk, so disk reads are allowed on this thread
                    // only until the finally block restores the earlier policy.
                    StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        map = (Map) CallRunner.run(new ConfigMapQuery(this));
                    } catch (SecurityException | SQLiteException | IllegalStateException unused) {
                        Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
                        map = null;
                    } finally {
                        StrictMode.setThreadPolicy(allowThreadDiskReads);
                    }
                    // Stores null after a failure, so a failed load is never kept.
                    this.flagValues = map;
                }
            }
        }
        // Callers never receive null: a missing or failed load shows up as an empty map.
        return map != null ? map : Collections.emptyMap();
    }

    /**
     * Yields null when the key is absent or when the load failed.
     */
    @Override
    public final Object getString(String str) {
        return getFlagMap().get(str);
    }
}
