package com.anchorfree.vpnsdk.reconnect;

/** Replaces the VPN SDK's transport fallback handler. */
public class TransportFallbackHandler {
    public final com.anchorfree.sdk.SwitcherSettings switcher;

    public TransportFallbackHandler(com.anchorfree.sdk.SwitcherSettings switcher) {
        this.switcher = switcher;
    }
}
