/*
 * Builder for EmptyProto messages; each constructor starts from EmptyProto's default instance, and
 * the one taking a ProtoSource does not read it.
 */
package ads.internal;

public final class ProtoBuilder extends com.google.android.gms.internal.ads.ProtoMessageBuilder<com.google.android.gms.internal.ads.EmptyProto, ProtoBuilder> {

    public ProtoBuilder() {
        super(com.google.android.gms.internal.ads.EmptyProto.getDefaultInstance());
    }

    public ProtoBuilder(com.google.android.gms.internal.ads.ProtoSource source) {
        super(com.google.android.gms.internal.ads.EmptyProto.getDefaultInstance());
    }
}
