package com.anchorfree.sdk;

/** Replaces the VPN SDK's stored settings, over the key-value storage. */
public class COm2_2 {
    public final nuY_2 storage;

    public COm2_2(nuY_2 storage) {
        this.storage = storage;
    }
}
