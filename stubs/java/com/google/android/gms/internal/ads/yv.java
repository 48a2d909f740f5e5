// Replaces com.google.android.gms.internal.ads.yv of play-services-ads (not served): a byte string over an array.
package com.google.android.gms.internal.ads;

public class yv extends COmz_2 {

    public final byte[] bytes;

    public yv(byte[] bytes) {
        this.bytes = bytes;
    }
}
