package com.google.android.gms.measurement.internal;

/** Replaces the measurement hub's storage info: the version of the stored data this code writes. */
public final class StorageInfo {
    public int version;

    /** Reads the storage version. */
    public void read() {
        version = 1;
    }
}
