/*
 * Binds one app id at construction so that each call needs only a key, and passes the lookup to
 * the store's getConfigValue.
 */
package app.measurement;

/** The EES function internal.remoteConfig: a value of the app's remote config by key. */
public final class RemoteConfigFunction {
    private final RemoteConfigStore store;
    private final String appId;

    public RemoteConfigFunction(RemoteConfigStore store, String appId) {
        this.store = store;
        this.appId = appId;
    }

    public String call(String key) {
        return store.getConfigValue(appId, key);
    }
}
