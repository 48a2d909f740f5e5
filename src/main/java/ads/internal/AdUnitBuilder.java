/*
 * Typed builder for the ad unit message; all building behaviour comes from the ProtoMessageBuilder
 * base it passes the starting message to.
 */
package ads.internal;

/**
 * Builder of an ad unit message.
 */
public final class AdUnitBuilder extends com.google.android.gms.internal.ads.ProtoMessageBuilder<com.google.android.gms.internal.ads.AdUnitProto, AdUnitBuilder> {

    public AdUnitBuilder(com.google.android.gms.internal.ads.AdUnitProto adUnit) {
        super(adUnit);
    }
}
