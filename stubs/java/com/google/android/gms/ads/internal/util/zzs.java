// Replaces com.google.android.gms.ads.internal.util.zzs of play-services-ads (not served): view utilities.
package com.google.android.gms.ads.internal.util;

import android.view.View;

public final class zzs {

    private zzs() {}

    /** Whether target is a view on screen. */
    public static boolean zzI(Object target) {
        return target instanceof View && ((View) target).isShown();
    }
}
