package ads.internal;

/**
 * Builder of an ad request message.
 */
public final class RequestBuilder extends com.google.android.gms.internal.ads.yt<com.google.android.gms.internal.ads.y0_2, RequestBuilder> {

    public RequestBuilder(com.google.android.gms.internal.ads.y0_2 request) {
        super(request);
    }
}
