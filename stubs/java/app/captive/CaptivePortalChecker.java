package app.captive;

/** Replaces the VPN SDK's captive portal check before a VPN start (also credentials.CaptivePortalChecker in the sources). */
public interface CaptivePortalChecker {
    void check(android.content.Context context, app.network.probe.SessionFactory factory,
            callbacks.ServiceCallback callback, android.os.Bundle extras);
}
