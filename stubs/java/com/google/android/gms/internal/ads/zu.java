// Replaces com.google.android.gms.internal.ads.zu of play-services-ads (not served): a proto message with no fields.
package com.google.android.gms.internal.ads;

public final class zu extends yt.Message<zu> {

    private static final zu DEFAULT = new zu();

    public static zu NuU() {
        return DEFAULT;
    }

    @Override
    public zu copy() {
        return new zu();
    }
}
