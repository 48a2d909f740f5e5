// Stands in for an internal class of play-services-ads (not served): an ad request message.
package com.google.android.gms.internal.ads;

import ads.internal.RequestBuilder;

public final class AdRequestProto extends ProtoMessageBuilder.Message<AdRequestProto> {

    public AdUnitProto adUnit = new AdUnitProto();

    public static void setAdUnit(AdRequestProto request, AdUnitProto adUnit) {
        request.adUnit = adUnit;
    }

    public RequestBuilder toBuilder() {
        return new RequestBuilder(this);
    }

    public AdUnitProto getAdUnit() {
        return adUnit;
    }

    @Override
    public AdRequestProto copy() {
        AdRequestProto copy = new AdRequestProto();
        copy.adUnit = adUnit;
        return copy;
    }
}
