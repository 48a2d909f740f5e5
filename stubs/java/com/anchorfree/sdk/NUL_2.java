package com.anchorfree.sdk;

/** Replaces the VPN SDK's stored connection state, over the key-value storage. */
public class NUL_2 {
    public final nuY_2 storage;

    public NUL_2(nuY_2 storage) {
        this.storage = storage;
    }
}
