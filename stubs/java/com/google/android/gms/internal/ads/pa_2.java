// Replaces com.google.android.gms.internal.ads.pa_2 of play-services-ads (not served): a parcelled record of three ints.
package com.google.android.gms.internal.ads;

public class pa_2 {

    public final int first;
    public final int second;
    public final int third;

    public pa_2(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
