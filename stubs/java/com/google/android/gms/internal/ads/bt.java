package com.google.android.gms.internal.ads;

/** Stand-in (nothing here calls it) for play-services-ads internal module by kind. */
public class bt {
    public bt(int kind) {
    }
}
