package ads.internal;

/**
 * Builds the envelope around an ad request message.
 */
public final class RequestEnvelopeBuilder {

    private com.google.android.gms.internal.ads.y0_2 request;

    public RequestEnvelopeBuilder(com.google.android.gms.internal.ads.y0_2 request) {
        this.request = request;
    }

    public com.google.android.gms.internal.ads.y0_2 getRequest() {
        return request;
    }

    public void setRequest(RequestBuilder builder) {
        request = builder.AUF();
    }
}
