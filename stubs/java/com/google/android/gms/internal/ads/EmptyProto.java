// Stands in for an internal class of play-services-ads (not served): a proto message with no fields.
package com.google.android.gms.internal.ads;

public final class EmptyProto extends ProtoMessageBuilder.Message<EmptyProto> {

    private static final EmptyProto DEFAULT = new EmptyProto();

    public static EmptyProto getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    public EmptyProto copy() {
        return new EmptyProto();
    }
}
