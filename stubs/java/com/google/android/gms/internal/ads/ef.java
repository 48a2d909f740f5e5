// Replaces com.google.android.gms.internal.ads.ef of play-services-ads (not served): supplies a byte string.
package com.google.android.gms.internal.ads;

public interface ef {

    COmz_2 zza_4();
}
