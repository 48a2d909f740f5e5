package ads.internal;

/**
 * An ad response; its body carries the server's info.
 */
public final class AdResponse {

    public final Body response;

    public AdResponse(Object info) {
        this.response = new Body(info);
    }

    public static final class Body {

        public final Object info;

        Body(Object info) {
            this.info = info;
        }
    }
}
