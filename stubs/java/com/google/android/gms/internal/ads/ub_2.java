// Replaces com.google.android.gms.internal.ads.ub_2 of play-services-ads (not served): an ad request's settings.
package com.google.android.gms.internal.ads;

public class ub_2 {

    public String PrK;
    public String PRn;
}
