package ads.internal;

/**
 * Builder of an ad unit message.
 */
public final class AdUnitBuilder extends com.google.android.gms.internal.ads.yt<com.google.android.gms.internal.ads.g1_2, AdUnitBuilder> {

    public AdUnitBuilder(com.google.android.gms.internal.ads.g1_2 adUnit) {
        super(adUnit);
    }
}
