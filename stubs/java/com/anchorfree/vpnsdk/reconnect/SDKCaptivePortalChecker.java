package com.anchorfree.vpnsdk.reconnect;

/**
 * Replaces the VPN SDK's captive portal checker of a reconnect: with no portal found (Aux) the start goes on
 * with the error it had; else (aUx) it asks the default checker's request.
 */
public class SDKCaptivePortalChecker extends com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker {
    public static final logging.EventLogger AUZ = new logging.EventLogger("SDKCaptivePortalChecker");

    public Object Aux(android.os.Bundle extras, app.tasks.ClientSession session, Object error) {
        return error;
    }

    public void aUx(android.content.Context context, app.tasks.ClientSession session, android.os.Bundle extras,
            app.network.probe.SessionFactory factory, callbacks.ServiceCallback callback) {
        check(context, factory, callback, extras);
    }
}
