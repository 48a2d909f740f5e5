package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial: loads as Ad.answer says; show() reports displayed, then
 * dismissed.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        Ad.answer(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Displayed and dismissed are both reported at once, within this call. Audience Network
        // instead shows a full-screen ad and reports dismissal when the user closes it.
        if (listener instanceof AbstractAdListener) {
            ((AbstractAdListener) listener).onInterstitialDisplayed(this);
            ((AbstractAdListener) listener).onInterstitialDismissed(this);
        }
        return true;
    }

    /** Releases the ad: it no longer counts as loaded, and show() then tells no listener. */
    public void destroy() {
        loaded = false;
        listener = null;
    }

    public static class InterstitialLoadAdConfig {
        AdListener listener;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
