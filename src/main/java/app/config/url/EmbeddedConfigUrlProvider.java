/*
 * Builds a report URL from a JSON report config that is stored as an app resource and read by
 * resource id. provideUrl parses it with the inherited jsonParser, picks domains according to the
 * VPN state that the base provider holds, and passes them to the inherited buildUrl. Any failure
 * along the way is logged and yields null.
 */
package app.config.url;

import android.text.TextUtils;

import app.concurrent.ProviderExecutor;
import app.tasks.RemoteConfig;

import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.StoredSettings;
import com.anchorfree.sdk.EventListenerRegistry;

import java.util.List;

public class EmbeddedConfigUrlProvider extends BaseUrlProvider {

    public final app.resources.ResourceReader resourceProvider;
    public final int resourceId;

    public EmbeddedConfigUrlProvider(ProviderExecutor executor,
                                     ConfigStore resourceCollector,
                                     StoredSettings telemetryConfig,
                                     EventListenerRegistry carrierId, app.resources.ResourceReader resourceProvider, int resourceId) {
        super(executor, resourceCollector, telemetryConfig, carrierId);
        this.resourceProvider = resourceProvider;
        this.resourceId = resourceId;
    }

    @Override
    public String provideUrl() {
        // The state is read once, so the domain choice and the logged state stay the same even if
        // a signal updates vpnState during the call.
        com.anchorfree.vpnsdk.vpnservice.VpnState state = vpnState;
        try {
            String data = this.resourceProvider.read(resourceId);
            RemoteConfig.ReportConfig reportConfig = jsonParser.fromJson(data, RemoteConfig.ReportConfig.class);
            // A config that lacks a country, a report name or domains gives no URL, and no URL is
            // built.
            if (reportConfig.country == null || reportConfig.reportName == null || reportConfig.domains == null) {
                return null;
            }
            // The flag is true whenever the state is anything other than CONNECTED, a null state
            // included.
            List<String> domainList = reportConfig.collectDomains(state != com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTED);
            LOGGER.debug(null, "Got domains from embedded config: %s", TextUtils.join(", ", domainList));
            String url = buildUrl(reportConfig, domainList);
            LOGGER.debug(null, "Return url from embedded config: %s state: %s", url, state);
            return url;
        } catch (Throwable e) {
            LOGGER.error(e, "");
        }
        return null;
    }
}
