package ads.internal;

/**
 * Callback part of an AdRequestHolder, typed by the request component and the ad it makes.
 */
public interface AdRequestCallback<R, AdT> {}
