package com.anchorfree.vpnsdk.vpnservice.credentials;

/** Replaces the VPN SDK's captive portal check: a request to a URL that answers 204 unless a portal stands in the way. */
public class DefaultCaptivePortalChecker implements app.captive.CaptivePortalChecker {
    public final String Aux = System.getProperty("http://www.gstatic.com/generate_204", "http://www.gstatic.com/generate_204");

    @Override
    public void check(android.content.Context context, app.network.probe.SessionFactory factory,
            callbacks.ServiceCallback callback, android.os.Bundle extras) {
        bolts.Task.call(new app.tasks.BackgroundTask2(this, context, factory, callback, extras), bolts.Task.BACKGROUND_EXECUTOR);
    }
}
