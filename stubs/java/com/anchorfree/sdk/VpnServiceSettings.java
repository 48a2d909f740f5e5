package com.anchorfree.sdk;

/** Replaces the VPN SDK's VPN service settings, over the key-value storage. */
public class VpnServiceSettings {
    public final KeyValueStorage storage;

    public VpnServiceSettings(KeyValueStorage storage) {
        this.storage = storage;
    }
}
