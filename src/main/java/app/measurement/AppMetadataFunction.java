/*
 * Builds the map returned for internal.appMetadata from the app's row read through the store's
 * controller database. When no row exists the map is empty, never null, and a row's null fields
 * are put in as null values, which HashMap accepts.
 */
package app.measurement;

import java.util.HashMap;
import java.util.Map;

/** The EES function internal.appMetadata: the app's id, version and GMP app id. */
public final class AppMetadataFunction {
    private final RemoteConfigStore store;
    private final String appId;

    public AppMetadataFunction(RemoteConfigStore store, String appId) {
        this.store = store;
        this.appId = appId;
    }

    public Map<String, Object> call() {
        Map<String, Object> values = new HashMap<>();
        AppMetadata metadata = store.dataController.database.getAppMetadata(appId);
        if (metadata != null) {
            values.put("app_id", metadata.getAppId());
            values.put("app_version", metadata.getAppVersion());
            values.put("gmp_app_id", metadata.getGmpAppId());
        }
        return values;
    }
}
