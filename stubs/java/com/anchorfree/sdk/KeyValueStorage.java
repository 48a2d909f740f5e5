package com.anchorfree.sdk;

/** Replaces the VPN SDK's key-value storage interface: string and long reads, edits through an editor. */
public interface KeyValueStorage {

    Editor edit();

    String getString(String key, String defaultValue);

    long getLong(String key, long defaultValue);

    /** An edit of the storage, applied at once. */
    interface Editor {
    }
}
