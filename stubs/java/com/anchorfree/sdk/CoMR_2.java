package com.anchorfree.sdk;

import com.anchorfree.partner.api.ClientInfo;

/** Replaces the VPN SDK's client implementation, made from the client info and the SDK config. */
public class CoMR_2 extends coMY_2 {

    public final ClientInfo clientInfo;
    public final UnifiedSDKConfig config;

    public CoMR_2(ClientInfo clientInfo, UnifiedSDKConfig config) {
        this.clientInfo = clientInfo;
        this.config = config;
    }
}
