package com.google.android.gms.measurement.internal;

/** Replaces the measurement hub's storage info (obfuscated AUK_2): NUI, the version of the stored data this code writes. */
public final class AUK_2 {
    public int NUI;

    /** Reads the storage version. */
    public void AUK() {
        NUI = 1;
    }
}
