package com.anchorfree.sdk;

/** Replaces the VPN SDK's stored settings, over the key-value storage. */
public class COm2_2 {
    public final KeyValueStorage storage;

    public COm2_2(KeyValueStorage storage) {
        this.storage = storage;
    }
}
