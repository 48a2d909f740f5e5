package com.anchorfree.sdk;

import app.tasks.ClientFactory;

import com.anchorfree.partner.api.ClientInfo;

/**
 * Replaces the VPN SDK's client implementation, made from the client info and the SDK config: its partner
 * API client comes from app.tasks.ClientFactory.
 */
public class CoMR_2 extends coMY_2 {

    public final ClientInfo clientInfo;
    public final UnifiedSDKConfig config;
    private final AUK_2 backend;
    private final AUF_2 controller;

    public CoMR_2(ClientInfo clientInfo, UnifiedSDKConfig config) {
        this.clientInfo = clientInfo;
        this.config = config;
        String base = clientInfo.getBaseUrl();
        String fallback = clientInfo.getUrls().size() > 1 ? clientInfo.getUrls().get(1) : base;
        this.backend = (AUK_2) ClientFactory.createClient(comL_2.aUx().context, clientInfo, base, fallback, null, comL_2.CoY);
        this.controller = new AUF_2(backend);
    }

    @Override
    public AUF_2 controller() {
        return controller;
    }

    @Override
    public AUK_2 getBackend() {
        return backend;
    }
}
