// Replaces com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel of play-services-ads (not served): what an overlay shows (type only).
package com.google.android.gms.ads.internal.overlay;

public class AdOverlayInfoParcel {}
