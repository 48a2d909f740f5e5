package com.anchorfree.sdk;

import callbacks.ServiceCallback;
import callbacks.StateListener;

/** Replaces the VPN SDK's static entry: the core, the current VPN state, state listeners. */
public final class coI2_2 {

    private coI2_2() {
    }

    public static comL_2 aUx() {
        return comL_2.aUx();
    }

    /** Tells callback the current state, on the main thread. */
    public static void AUZ(ServiceCallback<com.anchorfree.vpnsdk.vpnservice.VpnState> callback) {
        com.anchorfree.vpnsdk.vpnservice.VpnState state = comL_2.aUx().state();
        comL_2.CoY.execute(() -> callback.onStateChanged(state));
    }

    /** Adds a state listener; comL_2.aUx().Aux.remove takes it off. */
    public static void aux(StateListener listener) {
        comL_2 sdk = comL_2.aUx();
        synchronized (sdk.Aux) {
            sdk.Aux.add(listener);
        }
    }
}
