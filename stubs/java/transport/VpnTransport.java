package transport;

import android.os.Bundle;

import bolts.CancellationToken;
import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.cOC_2;
import com.anchorfree.vpnsdk.vpnservice.cOP_2;

import connection.ConnectionResult;

/**
 * Replaces the VPN SDK's starter of the service's connection (cOP_2.pRn, also its credentials provider client):
 * a start gets the credentials for the virtual location from the credentials provider (ConnectionLauncher.connect),
 * keeps them (app.vpn.async.VpnCallbackTask kind 8), asks the provider to preload them (app.vpn.async.VpnTaskRunner
 * kind 7), moves the service to CONNECTING_VPN and connects the transport hub with them, waiting at most their
 * connect timeout (VpnTaskRunner kind 8; the start's extras may set it under "extra:connect:timeout", in ms).
 */
public class VpnTransport extends provider.CredentialsProviderClient {
    public final cOP_2 core;
    /** The credentials of the last start. */
    public final store.Repository credentials = new store.Repository();
    public volatile boolean up;

    public VpnTransport(android.content.Context context, cOP_2 core) {
        super(context);
        this.core = core;
    }

    @SuppressWarnings("unchecked")
    public Task<Object> start(android.net.VpnService service, String virtualLocation, String reason,
            tracking.ConnectionAttemptId attempt, control.StartConfig info, Bundle extras, boolean useGetCredentials,
            CancellationToken token) {
        return connect(service, virtualLocation, reason, attempt, info, extras, useGetCredentials, token)
                .onSuccessTask(new app.vpn.async.VpnCallbackTask(core, credentials), core.NUL)
                .onSuccessTask(new app.vpn.async.VpnTaskRunner(core, virtualLocation, extras), core.NUL)
                .onSuccessTask(task -> {
                    ConnectionResult result = (ConnectionResult) task.getResult();
                    result.connectTimeout = extras.getInt("extra:connect:timeout", result.connectTimeout);
                    core.Aux(cOC_2.CONNECTING_VPN, false);
                    return (Task<Object>) new app.vpn.async.VpnTaskRunner(core, result, token).then(task);
                }, core.NUL)
                .onSuccess(task -> {
                    up = true;
                    return task.getResult();
                });
    }

    public void stop() {
        up = false;
    }
}
