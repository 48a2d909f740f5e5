/*
 * Two reads other components make of an app's remote config.
 */
package app.measurement;

/** What other parts read of an app's remote config. */
public interface ConfigCallbacks {
    String getConfigValue(String appId, String key);

    boolean shouldSkipUpload();
}
