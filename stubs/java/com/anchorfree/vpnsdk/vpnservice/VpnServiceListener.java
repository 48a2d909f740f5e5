package com.anchorfree.vpnsdk.vpnservice;

import vpn.control.StateMessage;

/**
 * Replaces the VPN SDK's listener of a VPN service stop (app.tasks.ContinuationTask kind 13): told onStopped
 * when the stop ended well, else onStateChanged with the message carrying the stop's error.
 */
public interface VpnServiceListener {

    void onStateChanged(StateMessage message);

    void onStopped();
}
