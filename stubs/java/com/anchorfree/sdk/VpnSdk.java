package com.anchorfree.sdk;

import callbacks.ServiceCallback;
import callbacks.StateListener;

/** Replaces the VPN SDK's static entry: the core, the current VPN state, state listeners. */
public final class VpnSdk {

    private VpnSdk() {
    }

    public static SdkCore aUx() {
        return SdkCore.aUx();
    }

    /** Tells callback the current state, on the main thread. */
    public static void AUZ(ServiceCallback<com.anchorfree.vpnsdk.vpnservice.VpnState> callback) {
        com.anchorfree.vpnsdk.vpnservice.VpnState state = SdkCore.aUx().state();
        SdkCore.CoY.execute(() -> callback.onStateChanged(state));
    }

    /** Adds a state listener; SdkCore.aUx().Aux.remove takes it off. */
    public static void aux(StateListener listener) {
        SdkCore sdk = SdkCore.aUx();
        synchronized (sdk.Aux) {
            sdk.Aux.add(listener);
        }
    }
}
