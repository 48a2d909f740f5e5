package com.google.android.gms.measurement.internal;

import android.os.Looper;

import app.measurement.ConfigKeys;
import app.measurement.Flag;
import app.measurement.RemoteConfigStore;

/**
 * Replaces the measurement hub's settings (hub field config): a setting for an app is the value the app's
 * remote config (provider) holds under the setting's name, else the setting's own value.
 */
public final class ConfigValues {
    private final MeasurementHub hub;
    public RemoteConfigStore provider;

    ConfigValues(MeasurementHub hub) {
        this.hub = hub;
    }

    private <T> T get(String appId, Flag<T> flag) {
        // The store is read on the worker only; elsewhere, and for no app, the setting's own value.
        if (appId == null || provider == null || Looper.myLooper() != hub.getThreads().getLooper()) {
            return flag.get(null);
        }
        return flag.parse(provider.getConfigValue(appId, flag.name));
    }

    public boolean isEnabled(String appId, Flag<Boolean> flag) {
        return get(appId, flag);
    }

    public boolean isFlagEnabled(String appId, Flag<Boolean> flag) {
        return isEnabled(appId, flag);
    }

    public boolean isFeatureEnabled(String appId, Flag<Boolean> flag) {
        return isEnabled(appId, flag);
    }

    public boolean getBoolean(String appId, Flag<Boolean> flag) {
        return isEnabled(appId, flag);
    }

    public int getInt(String appId, Flag<Integer> flag) {
        return get(appId, flag);
    }

    public int getIntFlag(String appId, Flag<Integer> flag) {
        return getInt(appId, flag);
    }

    public long getLongValue(String appId, Flag<Integer> flag) {
        return getInt(appId, flag);
    }

    /** Parameters kept on one event. */
    public int getEventParamLimit(String appId) {
        return Math.max(25, Math.min(100, getInt(appId, ConfigKeys.MAX_EVENT_PARAMS)));
    }

    /** Distinct public event names an app may use. */
    public int getMaxEventNames(String appId) {
        return Math.max(500, Math.min(2000, getInt(appId, ConfigKeys.MAX_EVENT_NAMES)));
    }

    /** Events are sampled by the rates in the app's remote config. */
    public boolean isAllowed(String appId) {
        return isEnabled(appId, ConfigKeys.EVENT_SAMPLING_ENABLED);
    }

    public boolean isConsentCheckEnabled(String appId) {
        return isEnabled(appId, ConfigKeys.CONSENT_CHECK_ENABLED);
    }

    /** How long a fetched remote config is used before it is fetched again. */
    public static long getConfigCacheMillis() {
        return ConfigKeys.CONFIG_REFRESH_INTERVAL.get(null);
    }

    public String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public long getVersion() {
        return getGmpVersion();
    }

    public long getGmpVersion() {
        return 43042L;
    }
}
