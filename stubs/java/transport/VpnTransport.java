package transport;

import android.os.Bundle;

import bolts.CancellationToken;
import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.anchorfree.vpnsdk.vpnservice.VpnServiceCore;

import connection.ConnectionResult;

/**
 * Replaces the VPN SDK's starter of the service's connection (VpnServiceCore.pRn, also its credentials provider client):
 * a start runs the captive portal pre-check (ConnectionLauncher.start), then gets the credentials for the virtual
 * location from the credentials provider (ConnectionLauncher.connect), keeps them (app.vpn.async.VpnCallbackTask
 * kind 8), asks the provider to preload them (app.vpn.async.VpnTaskRunner kind 7), moves the service to
 * CONNECTING_VPN and connects the transport hub with them, waiting at most their connect timeout (VpnTaskRunner
 * kind 8; the start's extras may set it under "extra:connect:timeout", in ms); once up, the credentials with the
 * start's extras are the SDK's start result (com.anchorfree.sdk.SdkCore.startResult).
 */
public class VpnTransport extends provider.CredentialsProviderClient {
    public final VpnServiceCore core;
    /** The credentials of the last start. */
    public final store.Repository credentials = new store.Repository();
    public volatile boolean up;

    public VpnTransport(android.content.Context context, VpnServiceCore core) {
        super(context);
        this.core = core;
    }

    @SuppressWarnings("unchecked")
    public Task<Object> start(android.net.VpnService service, String virtualLocation, String reason,
            tracking.ConnectionAttemptId attempt, control.StartConfig info, Bundle extras, boolean useGetCredentials,
            CancellationToken token) {
        return start(extras, token)
                .onSuccessTask(task -> connect(service, virtualLocation, reason, attempt, info, extras, useGetCredentials,
                        token), core.executor)
                .onSuccessTask(new app.vpn.async.VpnCallbackTask(core, credentials), core.executor)
                .onSuccessTask(new app.vpn.async.VpnTaskRunner(core, virtualLocation, extras), core.executor)
                .onSuccessTask(task -> {
                    ConnectionResult result = (ConnectionResult) task.getResult();
                    result.connectTimeout = extras.getInt("extra:connect:timeout", result.connectTimeout);
                    // The session's carrier, which the notification of each state reads (its trusted networks).
                    com.anchorfree.sdk.SdkCore.getInstance().session.Aux = extras.getString("partner_carrier");
                    core.Aux(VpnState.CONNECTING_VPN, false);
                    return (Task<Object>) new app.vpn.async.VpnTaskRunner(core, result, token).then(task);
                }, core.executor)
                .onSuccess(task -> {
                    up = true;
                    // The SDK's session is read from the start's result (com.anchorfree.sdk.SdkCore.AUZ): its extras
                    // are the start's with the provider's answer and the credentials, nUH the session id.
                    credentials.ConnectionResult started = (credentials.ConnectionResult) core.coM8;
                    started.extras = new Bundle(extras);
                    started.extras.putAll(started.customParams);
                    started.extras.putString("params:credentials", started.vpnParams);
                    started.nUH = attempt.id;
                    com.anchorfree.sdk.SdkCore.getInstance().startResult = started;
                    return task.getResult();
                });
    }

    public void stop() {
        up = false;
        com.anchorfree.sdk.SdkCore.getInstance().startResult = null;
    }
}
