package com.anchorfree.sdk;

/** Replaces the VPN SDK's key-value storage interface: string and long reads, edits through an editor. */
public interface KeyValueStorage {

    aux_2 aUx();

    String auX(String key, String defaultValue);

    long aux(String key, long defaultValue);

    /** An edit of the storage, applied at once. */
    interface aux_2 {
    }
}
