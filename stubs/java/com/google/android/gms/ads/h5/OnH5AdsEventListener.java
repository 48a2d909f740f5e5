// Replaces com.google.android.gms.ads.h5.OnH5AdsEventListener of play-services-ads (not served).
package com.google.android.gms.ads.h5;

public interface OnH5AdsEventListener {

    void onH5AdsEvent(String script);
}
