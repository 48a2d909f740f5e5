package com.anchorfree.vpnsdk.vpnservice.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's receiver of VPN config changes: registered (app.tasks.ContinuationTask kind 14) for
 * the app's actionFor(context) broadcast, it runs onChange for each one; app.tasks.MaintenanceTask kind 3 resets
 * the config through context.
 */
public class ConfigChangeReceiver extends BroadcastReceiver {
    public static final EventLogger LOG = new EventLogger("ConfigChangeReceiver");

    public final Context context;
    private final Runnable onChange;

    public ConfigChangeReceiver(Context context, Runnable onChange) {
        this.context = context;
        this.onChange = onChange;
    }

    /** The action the app of context broadcasts when its VPN config changed. */
    public static String actionFor(Context context) {
        return context.getPackageName() + ".vpnsdk.vpn_config_changed";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug(null, "Got %s", intent.getAction());
        onChange.run();
    }
}
