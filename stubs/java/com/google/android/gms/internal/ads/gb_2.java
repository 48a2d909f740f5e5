// Replaces com.google.android.gms.internal.ads.gb_2 of play-services-ads (not served): holder of a connection request.
package com.google.android.gms.internal.ads;

public class gb_2 {

    public final Object NuU;

    public gb_2(Object request) {
        NuU = request;
    }
}
