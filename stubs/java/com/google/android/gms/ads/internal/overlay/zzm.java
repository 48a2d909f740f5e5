// Replaces com.google.android.gms.ads.internal.overlay.zzm of play-services-ads (not served): opens ad overlays; keeps the last one opened.
package com.google.android.gms.ads.internal.overlay;

import android.content.Context;

public final class zzm {

    public static volatile AdOverlayInfoParcel shown;

    private zzm() {}

    public static void zza(Context context, AdOverlayInfoParcel info, boolean fromUser) {
        shown = info;
    }
}
