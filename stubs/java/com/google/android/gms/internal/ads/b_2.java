// Replaces com.google.android.gms.internal.ads.b_2 of play-services-ads (not served): the module holding an ad request.
package com.google.android.gms.internal.ads;

public class b_2 {

    public Object nuY;
}
