// Replaces com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener of play-services-ads (not served).
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public interface CustomEventNativeListener {

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdFailedToLoad(AdError error);

    void onAdImpression();

    void onAdLeftApplication();

    void onAdLoaded(UnifiedNativeAdMapper mapper);

    void onAdOpened();
}
