/*
 * A singleton captive-portal check that inspects nothing: it completes the callback at once and
 * ignores the context, session factory and bundle.
 */
package app.config.vpn;

import android.content.Context;
import android.os.Bundle;

import callbacks.ServiceCallback;
import app.captive.CaptivePortalChecker;
import logging.EventLogger;
import app.network.probe.SessionFactory;

public final class ConfigServiceHook implements CaptivePortalChecker {
    public static final ConfigServiceHook INSTANCE = new ConfigServiceHook();

    @Override
    public final void check(Context context, SessionFactory AbstractVpnService, ServiceCallback ServiceCallback, Bundle bundle) {
        EventLogger logger = com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource.auX;
        // onComplete is the only callback call made, so every check reports completion
        // synchronously.
        ServiceCallback.onComplete();
    }
}
