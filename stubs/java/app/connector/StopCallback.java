package app.connector;

import android.os.IBinder;

import bolts.TaskCompletionSource;

import errors.VpnConnection;

import service.ServiceClient;

/**
 * Replaces the VPN SDK client's watch of a stop call (app.vpn.async.SessionTask kind 8): linked to the
 * service's binder while the stop runs, it fails the stop's source when the service dies first.
 */
public class StopCallback implements IBinder.DeathRecipient {
    public final ServiceClient connector;
    public final TaskCompletionSource source;

    public StopCallback(ServiceClient connector, TaskCompletionSource source) {
        this.connector = connector;
        this.source = source;
    }

    @Override
    public void binderDied() {
        connector.logger.debug(null, "remoteVpn died during stopVpn");
        source.trySetError(new VpnConnection("VPN service died during stop"));
    }
}
