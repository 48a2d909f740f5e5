/*
 * Callback that FlagObserver calls, while holding the cache's monitor, after the cache's loaded
 * values are dropped.
 */
package app.config2;

/** Told when a ConfigValueCache's values change. */
public interface FlagChangeListener {
    void onFlagsChanged();
}
