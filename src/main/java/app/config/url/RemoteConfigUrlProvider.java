/*
 * Builds a report URL from remote config bodies supplied through the config store. provideUrl
 * chains a TaskDispatcher continuation onto config.clientInfos(), waits up to ten seconds, and
 * reads the task result as a list of callback payloads. Each body is parsed as RemoteConfig, and
 * the first one with complete analytics settings that yields a non-empty URL is returned.
 * Malformed entries are logged and skipped. The domain choice depends on the VPN state captured at
 * the start of the call.
 */
package app.config.url;

import android.content.Context;
import android.text.TextUtils;

import app.concurrent.ProviderExecutor;
import app.model.CallbackData;
import app.tasks.RemoteConfig;
import app.vpn.async.TaskDispatcher;

import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.StoredSettings;
import com.anchorfree.sdk.ConnectionStateStore;
import com.anchorfree.sdk.EventListenerRegistry;
import com.anchorfree.sdk.SdkCore;

import java.util.List;
import java.util.concurrent.TimeUnit;

import bolts.Task;

public class RemoteConfigUrlProvider extends BaseUrlProvider {
    public static final int UNSET_VALUE = 0;
    public final ConnectionStateStore remoteConfig;
    /** The app context of the SDK core whose config store this reads (each carrier's config store uses it). */
    public final Context context = SdkCore.getInstance() == null ? null : SdkCore.getInstance().context;

    public RemoteConfigUrlProvider(ProviderExecutor executor,
                                   ConfigStore config,
                                   StoredSettings telemetryConfig,
                                   ConnectionStateStore remoteConfig,
                                   EventListenerRegistry carrierId) {
        super(executor, config, telemetryConfig, carrierId);
        this.remoteConfig = remoteConfig;
    }

    @Override
    public String provideUrl() {
        com.anchorfree.vpnsdk.vpnservice.VpnState state = vpnState;
        // The continuation's output, not the raw client infos, is what is read below as a list of
        // CallbackData.
        Task configDataTask = config.clientInfos().continueWith(new TaskDispatcher(this));
        // The result is read even when waiting fails or times out
        try {
            // A bolts timeout makes waitForCompletion return false rather than throw, so a slow
            // task falls through to getResult. That call gives null while the task is unfinished.
            configDataTask.waitForCompletion(10L, TimeUnit.SECONDS);
        } catch (Throwable e) {
            LOGGER.error(e, "");
        }
        // An unchecked cast. A null result, from an unfinished or failed task, ends the lookup
        // with no URL.
        List<CallbackData> result = (List<CallbackData>) configDataTask.getResult();
        if (result == null) {
            return null;
        }
        for (CallbackData data : result) {
            try {
                RemoteConfig remoteConfig = jsonParser.fromJson(data.body, RemoteConfig.class);
                if (remoteConfig == null) {
                    continue;
                }
                RemoteConfig.AppSettings application = remoteConfig.application;
                if (application == null) {
                    continue;
                }
                RemoteConfig.ReportConfig reportConfig = application.analytics;

                // Incomplete analytics settings move on to the next entry instead of ending the
                // search.
                if (reportConfig == null || reportConfig.country == null || reportConfig.reportName == null || reportConfig.domains == null) {
                    continue;
                }

                List<String> domainList = reportConfig.collectDomains(state != com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTED);
                LOGGER.debug(null, "Got domains from remote config: %s", TextUtils.join(", ", domainList));
                String url = buildUrl(reportConfig, domainList);
                LOGGER.debug(null, "Return url from remote config: %s state: %s", url, state);
                // An empty URL from one entry does not stop the loop, so later entries still get a
                // chance.
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            } catch (Throwable e) {
                // A parse or build error in one entry is logged and confined to that entry, and
                // the loop continues.
                LOGGER.error(e, "");
            }
        }
        // This is reached when the list is empty or when no entry gave a usable URL.
        return null;
    }
}
