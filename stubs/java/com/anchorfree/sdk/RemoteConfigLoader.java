package com.anchorfree.sdk;

/** Replaces the VPN SDK's remote config loader. */
public class RemoteConfigLoader {
    public final com.anchorfree.partner.api.ClientInfo clientInfo;
    public final COMJ_2 config;
    public final nuY_2 storage;

    public RemoteConfigLoader(com.anchorfree.partner.api.ClientInfo clientInfo, COMJ_2 config, nuY_2 storage) {
        this.clientInfo = clientInfo;
        this.config = config;
        this.storage = storage;
    }
}
