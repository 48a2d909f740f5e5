/*
 * Wraps the server's response info in a nested Body, so callers reach it as response.info; the
 * Body constructor is package-private, so only AdResponse creates one.
 */
package ads.internal;

/**
 * An ad response; its body carries the server's info.
 */
public final class AdResponse {

    public final Body response;

    public AdResponse(com.google.android.gms.internal.ads.AdResponseInfo info) {
        this.response = new Body(info);
    }

    public static final class Body {

        public final com.google.android.gms.internal.ads.AdResponseInfo info;

        Body(com.google.android.gms.internal.ads.AdResponseInfo info) {
            this.info = info;
        }
    }
}
