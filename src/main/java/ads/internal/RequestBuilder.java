/*
 * Typed builder for the ad request message; building behaviour comes from the ProtoMessageBuilder
 * base it is given the starting request.
 */
package ads.internal;

/**
 * Builder of an ad request message.
 */
public final class RequestBuilder extends com.google.android.gms.internal.ads.ProtoMessageBuilder<com.google.android.gms.internal.ads.AdRequestProto, RequestBuilder> {

    public RequestBuilder(com.google.android.gms.internal.ads.AdRequestProto request) {
        super(request);
    }
}
