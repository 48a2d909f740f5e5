// Replaces com.google.android.gms.ads.nonagon.signalgeneration.zzah of play-services-ads (not served): a generated signal.
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzah {

    public final String zza;

    public zzah(String zza) {
        this.zza = zza;
    }
}
