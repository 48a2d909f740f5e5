// Replaces com.google.android.gms.internal.ads.y0_2 of play-services-ads (not served): an ad request message.
package com.google.android.gms.internal.ads;

import ads.internal.RequestBuilder;

public final class y0_2 extends yt.Message<y0_2> {

    public g1_2 adUnit = new g1_2();

    public static void NUL(y0_2 request, g1_2 adUnit) {
        request.adUnit = adUnit;
    }

    public RequestBuilder COZ() {
        return new RequestBuilder(this);
    }

    public g1_2 nuY() {
        return adUnit;
    }

    @Override
    public y0_2 copy() {
        y0_2 copy = new y0_2();
        copy.adUnit = adUnit;
        return copy;
    }
}
