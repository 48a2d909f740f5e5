package com.facebook.ads;

/** Stand-in for Audience Network's ad type (no ad network here). */
public interface Ad {
    String getPlacementId();

    /** Posts the listener's answer to a load on the main looper: loaded for a non-empty placement id, else an error. */
    static void answer(final Ad ad, final AdListener listener, final Runnable loaded) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Unlike Audience Network, nothing is fetched, and the impression comes on load, not
            // on display.
            String id = ad.getPlacementId();
            if (id == null || id.isEmpty()) {
                listener.onError(ad, new AdError(1001, "No fill: empty placement id"));
            } else {
                loaded.run();
                listener.onAdLoaded(ad);
                listener.onLoggingImpression(ad);
            }
        });
    }
}
