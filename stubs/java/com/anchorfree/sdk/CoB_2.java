package com.anchorfree.sdk;

/** Replaces the VPN SDK's VPN service settings, over the key-value storage. */
public class CoB_2 {
    public final nuY_2 storage;

    public CoB_2(nuY_2 storage) {
        this.storage = storage;
    }
}
