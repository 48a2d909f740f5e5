/*
 * On a content change, sets the cache's flagValues to null under cache.lock, then calls each
 * listener while holding the cache's own monitor. Passing null to ContentObserver means no
 * Handler, so onChange runs on the thread that delivers the notification.
 */
package app.config2;

import android.database.ContentObserver;

/** Drops the cache's loaded values when its content URI changes, then tells the cache's listeners. */
public final class FlagObserver extends ContentObserver {
    private final ConfigValueCache cache;

    public FlagObserver(ConfigValueCache cache) {
        super(null);
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (cache.lock) {
            cache.flagValues = null;
        }
        synchronized (cache) {
            for (FlagChangeListener listener : cache.listeners) {
                listener.onFlagsChanged();
            }
        }
    }
}
