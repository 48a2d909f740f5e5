package ads.internal;

/**
 * Both constructors pass the same starting value to the superclass.
 */
public final class ProtoBuilder extends com.google.android.gms.internal.ads.yt<com.google.android.gms.internal.ads.zu, ProtoBuilder> {

    public ProtoBuilder() {
        super(com.google.android.gms.internal.ads.zu.NuU());
    }

    public ProtoBuilder(com.google.android.gms.internal.ads.pl_2 source) {
        super(com.google.android.gms.internal.ads.zu.NuU());
    }
}
