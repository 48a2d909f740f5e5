// Replaces com.google.android.gms.internal.ads.COM3_2 of play-services-ads (not served): its argument checks.
package com.google.android.gms.internal.ads;

public final class COM3_2 {

    private COM3_2() {}

    /** Throws IndexOutOfBoundsException unless 0 <= index < size; returns index. */
    public static int auX(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }

    /** Throws IllegalStateException naming type when value is null. */
    public static <T> void AuN(T value, Class<T> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
