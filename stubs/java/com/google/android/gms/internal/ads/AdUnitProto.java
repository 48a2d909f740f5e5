// Stands in for an internal class of play-services-ads (not served): the ad unit message of a request.
package com.google.android.gms.internal.ads;

import ads.internal.AdUnitBuilder;

public final class AdUnitProto extends ProtoMessageBuilder.Message<AdUnitProto> {

    public String adUnitId;

    public static void setAdUnitId(AdUnitProto adUnit, String adUnitId) {
        adUnit.adUnitId = adUnitId;
    }

    public AdUnitBuilder toBuilder() {
        return new AdUnitBuilder(this);
    }

    @Override
    public AdUnitProto copy() {
        AdUnitProto copy = new AdUnitProto();
        copy.adUnitId = adUnitId;
        return copy;
    }
}
