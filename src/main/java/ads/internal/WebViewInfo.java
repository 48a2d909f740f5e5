package ads.internal;

/**
 * Version of the web view the ads run in.
 */
public final class WebViewInfo {

    public static int version = 1;
}
