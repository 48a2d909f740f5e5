// Replaces com.google.android.gms.internal.ads.COmz_2 of play-services-ads (not served): a byte string.
package com.google.android.gms.internal.ads;

public abstract class COmz_2 {}
