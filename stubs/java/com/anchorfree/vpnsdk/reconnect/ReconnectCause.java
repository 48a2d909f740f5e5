package com.anchorfree.vpnsdk.reconnect;

/**
 * Replaces the VPN SDK's cause of a reconnect, given to com.anchorfree.vpnsdk.reconnect.ReconnectManager.AUK:
 * NUT is a start by the system (the VPN set to always-on), as app.vpn.async.SuspendTask kind 15 gives it.
 */
public enum ReconnectCause {
    NUT,
    /** A start after the network changed. */
    NETWORK,
    /** A start after an error of the last session. */
    ERROR
}
