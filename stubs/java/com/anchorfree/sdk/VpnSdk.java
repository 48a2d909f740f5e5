package com.anchorfree.sdk;

import callbacks.ServiceCallback;
import callbacks.StateListener;

/** Replaces the VPN SDK's static entry: the core, the current VPN state, state listeners. */
public final class VpnSdk {

    private VpnSdk() {
    }

    public static SdkCore core() {
        return SdkCore.getInstance();
    }

    /** Tells callback the current state, on the main thread. */
    public static void getVpnState(ServiceCallback<com.anchorfree.vpnsdk.vpnservice.VpnState> callback) {
        com.anchorfree.vpnsdk.vpnservice.VpnState state = SdkCore.getInstance().state();
        SdkCore.UI_EXECUTOR.execute(() -> callback.onStateChanged(state));
    }

    /** Adds a state listener; SdkCore.getInstance().Aux.remove takes it off. */
    public static void addVpnStateListener(StateListener listener) {
        SdkCore sdk = SdkCore.getInstance();
        synchronized (sdk.stateListeners) {
            sdk.stateListeners.add(listener);
        }
    }
}
