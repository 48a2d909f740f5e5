// Replaces com.google.android.gms.ads.mediation.UnifiedNativeAdMapper of play-services-ads (not served): a mapped native ad (type only).
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper {}
