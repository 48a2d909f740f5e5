// Replaces com.google.android.gms.ads.internal.zzt of play-services-ads (not served): access to the SDK's services.
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ads.MeasurementBridge;

public final class zzt {

    private static final MeasurementBridge measurement = new MeasurementBridge();

    private zzt() {}

    public static MeasurementBridge zzA() {
        return measurement;
    }

    /** Readies the overlay service; the stand-in has nothing to ready. */
    public static void zzb() {
    }

    /** Readies the view utilities; the stand-in has nothing to ready. */
    public static void zzc() {
    }
}
