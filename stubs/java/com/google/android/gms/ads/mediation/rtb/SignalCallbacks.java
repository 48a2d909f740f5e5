// Replaces com.google.android.gms.ads.mediation.rtb.SignalCallbacks of play-services-ads (not served).
package com.google.android.gms.ads.mediation.rtb;

import com.google.android.gms.ads.AdError;

public interface SignalCallbacks {

    void onSuccess(String signals);

    void onFailure(String message);

    void onFailure(AdError error);
}
