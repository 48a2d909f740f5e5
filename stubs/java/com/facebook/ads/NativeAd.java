package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Stand-in for Audience Network's native ad: loads as Ad.answer says, with short fixed words and no images. */
public class NativeAd implements Ad {
    private final String placementId;
    private View registered;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        Ad.answer(this, config.listener, () -> { });
    }

    public void unregisterView() {
        registered = null;
    }

    public void registerViewForInteraction(View view, MediaView media, MediaView icon, List<View> clickables) {
        // Only keeps the view. Unlike Audience Network, no clicks are wired, so onAdClicked is
        // never called.
        registered = view;
    }

    public String getAdvertiserName() {
        // Fixed words, not the served ad's.
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Sponsored content";
    }

    public String getAdSocialContext() {
        return "Ad";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public static class NativeLoadAdConfig {
        AdListener listener;
    }

    public static class NativeLoadAdConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeLoadAdConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
