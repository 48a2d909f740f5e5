package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's VPN state enum (also vpnservice.VpnState, state.VpnState in the sources). Declared in
 * the order that app.tasks.SdkCallableTask reads by ordinal: 1 CONNECTED, 2 IDLE, 3 PAUSED, 4 CONNECTING_CREDENTIALS,
 * 5 CONNECTING_VPN, 6 CONNECTING_PERMISSIONS.
 */
public enum VpnState {
    UNKNOWN,
    CONNECTED,
    IDLE,
    PAUSED,
    CONNECTING_CREDENTIALS,
    CONNECTING_VPN,
    CONNECTING_PERMISSIONS,
    DISCONNECTING,
    ERROR
}
