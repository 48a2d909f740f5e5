/*
 * Starts a request from ad request settings and returns its asynchronous result.
 */
package ads.internal;

/**
 * Starts the request for an ad request's settings.
 */
public interface RequestFactory {

    AsyncResult createRequest(com.google.android.gms.internal.ads.AdRequestSettings request);
}
