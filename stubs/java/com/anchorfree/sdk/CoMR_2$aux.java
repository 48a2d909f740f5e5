package com.anchorfree.sdk;

import android.net.ConnectivityManager;
import android.net.Network;

import app.vpn.async.SuspendTask;

import bolts.Task;

/**
 * Replaces the VPN SDK's network callback of the client (CoMR_2), under the name the decompiled
 * app.vpn.async.SuspendTask imports (a top-level class, so no nested class CoMR_2.aux may be added; this$0
 * is the client). When a network comes back while the VPN waits for one (PAUSED), it restarts the current
 * session's config through SuspendTask kind 7, which sets the reason "a_network" and starts it with
 * this$0.Aux.
 */
public class CoMR_2$aux extends ConnectivityManager.NetworkCallback {

    public final CoMR_2 this$0;

    public CoMR_2$aux(CoMR_2 client) {
        this.this$0 = client;
    }

    @Override
    public void onAvailable(Network network) {
        comL_2 sdk = comL_2.aUx();
        if (sdk == null || sdk.state() != com.anchorfree.vpnsdk.vpnservice.cOC_2.PAUSED) {
            return;
        }
        Task.forResult(sdk.session.auX).continueWith(new SuspendTask(this), comL_2.coU);
    }
}
