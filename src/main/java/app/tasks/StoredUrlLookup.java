/*
 * Wraps the report URL read as a Callable, so it can run through Task.call or an executor.
 */
package app.tasks;

import java.util.concurrent.Callable;

/** Reads the stored report URL from the SDK's config store ("" when none). */
public final class StoredUrlLookup implements Callable<String> {
    public final com.anchorfree.sdk.ConfigStore config;
    public final int mode;

    public StoredUrlLookup(com.anchorfree.sdk.ConfigStore config, int mode) {
        this.config = config;
        this.mode = mode;
    }

    @Override
    public String call() {
        // The key is fixed, so every instance reads the same entry.
        return config.storage.getString("sdk:config:report-url", "");
    }
}
