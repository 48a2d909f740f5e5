package com.anchorfree.vpnsdk.reconnect;

/** Replaces the VPN SDK's captive portal reconnect handler: how many attempts. */
public class CaptivePortalReconnectionHandler {
    public final int attempts;

    public CaptivePortalReconnectionHandler(int attempts) {
        this.attempts = attempts;
    }
}
