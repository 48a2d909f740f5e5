package app.connector;

import android.os.IBinder;
import android.os.RemoteException;

import bolts.TaskCompletionSource;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import service.ServiceClient;

/**
 * Replaces the VPN SDK client's remote completion callback of a stop (app.vpn.async.SessionTask kind 8
 * hands it to vpnservice.RemoteVpnService.t): made, it links deathWatch to the service's binder; when the service
 * reports the stop done or failed, the watch is released and source ends with that outcome.
 */
public class BinderStopCallback implements ServiceCallback {
    public final ServiceClient connector;
    public final IBinder binder;
    public final StopCallback deathWatch;
    public final TaskCompletionSource source;

    public BinderStopCallback(ServiceClient connector, IBinder binder, StopCallback deathWatch,
            TaskCompletionSource source) {
        this.connector = connector;
        this.binder = binder;
        this.deathWatch = deathWatch;
        this.source = source;
        if (binder != null) {
            try {
                binder.linkToDeath(deathWatch, 0);
            } catch (RemoteException e) {
                deathWatch.binderDied();
            }
        }
    }

    @Override
    public void onComplete() {
        connector.release(binder, deathWatch);
        source.trySetResult(null);
    }

    @Override
    public void onError(VpnConnection error) {
        connector.release(binder, deathWatch);
        source.trySetError(error);
    }
}
