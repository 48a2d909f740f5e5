package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Audience Network's banner: loads as Ad.answer says and then shows a short label. */
public class AdView extends TextView implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public BannerLoadAdConfigBuilder buildLoadAdConfig() {
        return new BannerLoadAdConfigBuilder();
    }

    public void loadAd(BannerLoadAdConfig config) {
        // Puts the text Ad in place of a fetched banner, and does so only when a listener was
        // given.
        Ad.answer(this, config.listener, () -> setText("Ad"));
    }

    public static class BannerLoadAdConfig {
        AdListener listener;
    }

    public static class BannerLoadAdConfigBuilder {
        private final BannerLoadAdConfig config = new BannerLoadAdConfig();

        public BannerLoadAdConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public BannerLoadAdConfig build() {
            return config;
        }
    }
}
