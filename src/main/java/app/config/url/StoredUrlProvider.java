/*
 * Returns a report URL previously saved in the config store, found by a StoredUrlLookup task that
 * runs on the store's own executor. The lookup is given two seconds, and an empty result or any
 * exception yields null.
 */
package app.config.url;

import android.text.TextUtils;

import app.concurrent.ProviderExecutor;
import app.tasks.StoredUrlLookup;

import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.StoredSettings;
import com.anchorfree.sdk.EventListenerRegistry;

import java.util.concurrent.TimeUnit;

import bolts.Task;

public class StoredUrlProvider extends BaseUrlProvider {

    public StoredUrlProvider(ProviderExecutor executor,
                             ConfigStore config,
                             StoredSettings telemetryConfig,
                             EventListenerRegistry carrierId) {
        super(executor, config, telemetryConfig, carrierId);
    }

    @Override
    public String provideUrl() {
        Task storedUrlFetchingTask = Task.call(new StoredUrlLookup(config, 0), config.executor);
        try {
            // After a timeout, getResult is still read. It is null for an unfinished task, and
            // that becomes null here.
            storedUrlFetchingTask.waitForCompletion(2L, TimeUnit.SECONDS);
            String url = (String) storedUrlFetchingTask.getResult();
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Throwable e) {
            LOGGER.error(e, "");
            return null;
        }
    }
}
