package com.anchorfree.sdk;

/** Replaces the VPN SDK's stored settings, over the key-value storage. */
public class StoredSettings {
    public final KeyValueStorage storage;

    public StoredSettings(KeyValueStorage storage) {
        this.storage = storage;
    }
}
