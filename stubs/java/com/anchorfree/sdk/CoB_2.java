package com.anchorfree.sdk;

/** Replaces the VPN SDK's VPN service settings, over the key-value storage. */
public class CoB_2 {
    public final KeyValueStorage storage;

    public CoB_2(KeyValueStorage storage) {
        this.storage = storage;
    }
}
