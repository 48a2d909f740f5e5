/*
 * Holds the current request message. setRequest replaces it with what the given builder builds,
 * and getRequest returns the latest one.
 */
package ads.internal;

/**
 * Builds the envelope around an ad request message.
 */
public final class RequestEnvelopeBuilder {

    private com.google.android.gms.internal.ads.AdRequestProto request;

    public RequestEnvelopeBuilder(com.google.android.gms.internal.ads.AdRequestProto request) {
        this.request = request;
    }

    public com.google.android.gms.internal.ads.AdRequestProto getRequest() {
        return request;
    }

    public void setRequest(RequestBuilder builder) {
        request = builder.build();
    }
}
