package com.anchorfree.sdk;

/** Replaces the VPN SDK's stored connection state, over the key-value storage. */
public class ConnectionStateStore {
    public final KeyValueStorage storage;

    /** The same storage (the name the remote config store uses). */
    public final KeyValueStorage aux;

    public ConnectionStateStore(KeyValueStorage storage) {
        this.storage = storage;
        this.aux = storage;
    }

    /** key scoped to one carrier, e.g. "pref:config:remote" and "abc" give "pref:config:remote:abc". */
    public String aux(String carrier, String key) {
        return key.endsWith(":") ? key + carrier : key + ":" + carrier;
    }
}
