/*
 * Saves a config object as a JSON string preference, with the key prefix chosen by mode: mode 0
 * uses the config-patcher prefix and any other value uses the middle-config-patcher prefix, with
 * the suffix appended in both cases. The constructor only captures the store, suffix, config and
 * mode. The write happens when call() runs, and store listeners are notified after the edit is
 * applied.
 */
package app.tasks;

import java.util.concurrent.Callable;

/**
 * Stores a config patcher under its id, either as a regular or as a middle config patcher.
 */
public final class ConfigPatchTask implements Callable {

    /**
     * 0 selects the config-patcher key; every other value selects the middle-config-patcher key.
     */
    public final int mode;

    public final com.anchorfree.sdk.ConfigStore sdk;
    public final String suffix;
    public final g0.AuN_2 config;

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                com.anchorfree.sdk.ConfigStore sdk = this.sdk;
                String suffix = this.suffix;
                g0.AuN_2 config = this.config;
                com.anchorfree.sdk.KeyValueStorage.Editor editor = sdk.storage.edit();
                // For example, suffix "a" gives the key "sdk:config:extra:config-patcher:a".
                String key = "sdk:config:extra:config-patcher:" + suffix;
                String value = sdk.gson.toJson(config);
                // The editor returned by the store must be a PrefsEditor, or this cast throws
                // ClassCastException.
                com.anchorfree.sdk.PrefsStorage.PrefsEditor prefsEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor) editor;
                prefsEditor.putString(key, value);
                prefsEditor.apply();
                // Listeners are told only after apply(), so they react to a value already handed
                // to storage.
                sdk.notifyListeners();
                return null;
            }
            default: {
                com.anchorfree.sdk.ConfigStore sdk = this.sdk;
                String suffix = this.suffix;
                g0.AuN_2 config = this.config;
                com.anchorfree.sdk.KeyValueStorage.Editor editor = sdk.storage.edit();
                // Same as case 0 except the prefix; suffix "a" gives
                // "sdk:config:extra:middle-config-patcher:a".
                String key = "sdk:config:extra:middle-config-patcher:" + suffix;
                String value = sdk.gson.toJson(config);
                com.anchorfree.sdk.PrefsStorage.PrefsEditor prefsEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor) editor;
                prefsEditor.putString(key, value);
                prefsEditor.apply();
                sdk.notifyListeners();
                return null;
            }
        }
    }

    /**
     * Mode comes last in the parameter list even though it is the first field assigned.
     */
    public ConfigPatchTask(com.anchorfree.sdk.ConfigStore sdk, String suffix, g0.AuN_2 config, int mode) {
        this.mode = mode;
        this.sdk = sdk;
        this.suffix = suffix;
        this.config = config;
    }
}
