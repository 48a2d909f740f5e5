/*
 * Callback interface invoked with the ad builder once it is ready for use.
 */
package ads.internal;

/**
 * Told when an ad builder is ready.
 */
public interface AdBuilderListener {

    void onBuilderReady(com.google.android.gms.internal.ads.AdBuilder builder);
}
