// Replaces com.google.android.gms.internal.ads.ArgumentChecks of play-services-ads (not served): its argument checks.
package com.google.android.gms.internal.ads;

public final class ArgumentChecks {

    private ArgumentChecks() {}

    /** Throws IndexOutOfBoundsException unless 0 <= index < size; returns index. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }

    /** Throws IllegalStateException naming type when value is null. */
    public static <T> void checkBuilderRequirement(T value, Class<T> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
