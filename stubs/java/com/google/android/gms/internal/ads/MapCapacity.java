// Stands in for an internal class of play-services-ads (not served): hash map sizing.
package com.google.android.gms.internal.ads;

public final class MapCapacity {

    private MapCapacity() {}

    /** A hash map capacity that holds expectedSize entries without resizing at load factor 0.75. */
    public static int forExpectedSize(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
