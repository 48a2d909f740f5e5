package com.anchorfree.vpnsdk.reconnect;

/** Replaces the VPN SDK's transport fallback handler. */
public class TransportFallbackHandler {
    public final com.anchorfree.sdk.COH1_2 switcher;

    public TransportFallbackHandler(com.anchorfree.sdk.COH1_2 switcher) {
        this.switcher = switcher;
    }
}
