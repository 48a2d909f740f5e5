// Replaces com.google.android.gms.internal.ads.g1_2 of play-services-ads (not served): the ad unit message of a request.
package com.google.android.gms.internal.ads;

import ads.internal.AdUnitBuilder;

public final class g1_2 extends yt.Message<g1_2> {

    public String adUnitId;

    public static void nUH(g1_2 adUnit, String adUnitId) {
        adUnit.adUnitId = adUnitId;
    }

    public Object COZ() {
        return new AdUnitBuilder(this);
    }

    @Override
    public g1_2 copy() {
        g1_2 copy = new g1_2();
        copy.adUnitId = adUnitId;
        return copy;
    }
}
