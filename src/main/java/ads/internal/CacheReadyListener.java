/*
 * Callback interface invoked with no arguments when a cache becomes ready.
 */
package ads.internal;

/**
 * Told when a cache is ready.
 */
public interface CacheReadyListener {

    void onCacheReady();
}
