// Replaces com.google.android.gms.internal.ads.ij of play-services-ads (not served): an ad request as its click URLs see it.
package com.google.android.gms.internal.ads;

public class ij {

    public Object aUx;
}
