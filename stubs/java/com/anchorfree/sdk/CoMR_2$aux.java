package com.anchorfree.sdk;

import android.net.ConnectivityManager;
import android.net.Network;

import app.vpn.async.SuspendTask;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's network callback of the client (CoMR_2), under the name the decompiled
 * app.vpn.async.SuspendTask imports (a top-level class, so no nested class CoMR_2.aux may be added; this$0
 * is the client). When a network comes back while the VPN waits for one (PAUSED, the VPN service's pause), the
 * pause ends with a stop for "a_network" (a start goes ahead only from IDLE or ERROR, SuspendTask kind 2); then
 * the last start's session config (COMJ_2.Aux) goes to SuspendTask kind 7, which sets the reason "a_network"
 * and starts it with this$0.Aux.
 */
public class CoMR_2$aux extends ConnectivityManager.NetworkCallback {

    public final CoMR_2 this$0;

    public CoMR_2$aux(CoMR_2 client) {
        this.this$0 = client;
    }

    @Override
    public void onAvailable(Network network) {
        comL_2 sdk = comL_2.aUx();
        if (sdk == null || sdk.state() != com.anchorfree.vpnsdk.vpnservice.VpnState.PAUSED) {
            return;
        }
        this$0.Aux.Aux("a_network", new callbacks.ServiceCallback() {
            @Override
            public void onComplete() {
                sdk.AUK.Aux().continueWith(new SuspendTask(CoMR_2$aux.this), comL_2.coU);
            }

            @Override
            public void onError(VpnConnection error) {
                comL_2.AUF.error(error, "paused VPN not stopped");
            }
        });
    }
}
