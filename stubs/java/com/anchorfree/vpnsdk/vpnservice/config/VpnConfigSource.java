package com.anchorfree.vpnsdk.vpnservice.config;

/**
 * Replaces the VPN SDK's VPN config source of the service: its logger, and the context (aux) through which
 * app.vpn.async.SettingsCallable kind 5 reads the config from VpnConfigProvider.
 */
public final class VpnConfigSource {
    public static final logging.EventLogger auX = new logging.EventLogger("VpnConfig");

    public final android.content.Context aux;

    /** The config loader of the last AUZ call; null before one. */
    public volatile app.config.vpn.ConfigLoader loader;
    /** The config last read from VpnConfigProvider; null before the first read. */
    public volatile app.config.vpn.VpnConfig config;

    public VpnConfigSource(android.content.Context context) {
        this.aux = context;
    }

    /** The VPN config from VpnConfigProvider (app.vpn.async.SettingsCallable kind 5), read off the calling thread. */
    public bolts.Task<Object> load() {
        return bolts.Task.callInBackground(new app.vpn.async.SettingsCallable(this));
    }

    /**
     * Gathers the config for loader (app.vpn.async.VpnCallbackTask kind 9): read from VpnConfigProvider
     * (SettingsCallable kind 5) when refresh is set or none was read yet, else the stored one; the config read
     * is stored.
     */
    public bolts.Task<app.config.vpn.VpnConfig> AUZ(app.config.vpn.ConfigLoader loader, boolean refresh) {
        this.loader = loader;
        app.config.vpn.VpnConfig stored = config;
        if (!refresh && stored != null) {
            return bolts.Task.forResult(stored);
        }
        return bolts.Task.callInBackground(new app.vpn.async.SettingsCallable(this)).onSuccess(task -> {
            app.config.vpn.VpnConfig read = (app.config.vpn.VpnConfig) task.getResult();
            auX.debug(null, "Got vpn config %s", read);
            config = read;
            return read;
        });
    }
}
