package com.google.android.gms.measurement.internal;

/** Replaces the measurement hub's storage info: NUI, the version of the stored data this code writes. */
public final class StorageInfo {
    public int NUI;

    /** Reads the storage version. */
    public void AUK() {
        NUI = 1;
    }
}
