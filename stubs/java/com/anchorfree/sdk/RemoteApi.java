package com.anchorfree.sdk;

import app.tasks.ClientFactory;

import com.anchorfree.partner.api.ClientInfo;

/**
 * Replaces the VPN SDK's remote API of a remote config loader (also named RemoteApi in app.tasks): the
 * partner API client (aux) of the loader's client info, made as VpnClientImpl makes it; it tells whether the client
 * is logged in (aux.AUZ) and answers the config requests.
 */
public class RemoteApi {

    public final PartnerApiClient aux;

    public RemoteApi(ClientInfo clientInfo) {
        String base = clientInfo.getBaseUrl();
        String fallback = clientInfo.getUrls().size() > 1 ? clientInfo.getUrls().get(1) : base;
        this.aux = (PartnerApiClient) ClientFactory.createClient(SdkCore.getInstance().context, clientInfo, base, fallback, null, SdkCore.BACKGROUND_EXECUTOR);
    }
}
