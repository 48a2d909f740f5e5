package com.anchorfree.sdk;

/**
 * Replaces the VPN SDK's client key: the key one client's configs are stored under in the config store
 * (ConfigStore, "sdk:config:extra:client:" + key), handed with the client info to the credentials sources.
 */
public class ClientKey {
    public final String key;

    public ClientKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
