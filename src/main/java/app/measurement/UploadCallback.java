/*
 * Binds an app id to a result callback, so each onResult reaches the controller's
 * handleUploadResponse for that app with n, t, array and map; the string s is not passed on.
 */
package app.measurement;

import java.util.List;
import java.util.Map;

/** Hands an upload's result to the controller, on the worker. */
public final class UploadCallback implements ResultCallback {
    private final AppDataController controller;
    private final String appId;

    public UploadCallback(AppDataController controller, String appId) {
        this.controller = controller;
        this.appId = appId;
    }

    @Override
    public void onResult(String s, int n, Throwable t, byte[] array, Map<String, List<String>> map) {
        controller.handleUploadResponse(appId, n, t, array, map);
    }
}
