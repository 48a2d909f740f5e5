package com.anchorfree.sdk;

import android.net.ConnectivityManager;
import android.net.Network;

import app.vpn.async.SuspendTask;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's network callback of the client (VpnClientImpl), which app.vpn.async.SuspendTask
 * imports. When a network comes back while the VPN waits for one (PAUSED, the VPN service's pause), the
 * pause ends with a stop for "a_network" (a start goes ahead only from IDLE or ERROR, SuspendTask kind 2); then
 * the last start's session config (ConfigStore.Aux) goes to SuspendTask kind 7, which sets the reason "a_network"
 * and starts it with client.Aux.
 */
public class ClientNetworkCallback extends ConnectivityManager.NetworkCallback {

    public final VpnClientImpl client;

    public ClientNetworkCallback(VpnClientImpl client) {
        this.client = client;
    }

    @Override
    public void onAvailable(Network network) {
        SdkCore sdk = SdkCore.getInstance();
        if (sdk == null || sdk.state() != com.anchorfree.vpnsdk.vpnservice.VpnState.PAUSED) {
            return;
        }
        client.Aux.stop("a_network", new callbacks.ServiceCallback() {
            @Override
            public void onComplete() {
                sdk.configStore.lastStartConfig().continueWith(new SuspendTask(ClientNetworkCallback.this), SdkCore.BACKGROUND_EXECUTOR);
            }

            @Override
            public void onError(VpnConnection error) {
                SdkCore.LOG.error(error, "paused VPN not stopped");
            }
        });
    }
}
