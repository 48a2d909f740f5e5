/*
 * Base for sources of the report URL. Subclasses implement provideUrl, and buildUrl turns a report
 * config and a domain list into a URL. The constructor registers a ConfigUpdateListener for this
 * provider, and vpnState starts as IDLE until that listener changes it.
 */
package app.config.url;

import app.concurrent.ProviderExecutor;
import app.tasks.RemoteConfig;

import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.StoredSettings;
import com.anchorfree.sdk.EventListenerRegistry;
import com.google.gson.Gson;

import java.util.List;

import logging.EventLogger;

/**
 * A source of the analytics report URL. It follows the VPN state (ConfigUpdateListener) because the
 * backup domains count only while the VPN is not connected.
 */
public abstract class BaseUrlProvider {
    public static final EventLogger LOGGER = new EventLogger("ReportUrlProvider");

    public final ProviderExecutor executor;
    public final ConfigStore config;
    public final StoredSettings telemetryConfig;
    public final Gson jsonParser = new Gson();
    /**
     * volatile, so a state written on one thread is seen by readers on another without locking.
     */
    public volatile com.anchorfree.vpnsdk.vpnservice.VpnState vpnState = com.anchorfree.vpnsdk.vpnservice.VpnState.IDLE;

    public BaseUrlProvider(ProviderExecutor executor, ConfigStore config, StoredSettings telemetryConfig, EventListenerRegistry listeners) {
        this.executor = executor;
        this.config = config;
        this.telemetryConfig = telemetryConfig;
        listeners.aux(new ConfigUpdateListener(this));
    }

    /** The report URL, or null when this source has none. */
    public abstract String provideUrl();

    /** The URL of the report on the first domain, for the config's country; null without a domain. */
    public String buildUrl(RemoteConfig.ReportConfig reportConfig, List<String> domains) {
        // An empty list gives null, the same answer as a source with no URL.
        if (domains.isEmpty()) {
            return null;
        }
        String domain = domains.get(0);
        String base = domain.contains("://") ? domain : "https://" + domain;
        return base + "/" + reportConfig.reportName + "?country=" + reportConfig.country;
    }
}
