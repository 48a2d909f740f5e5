// Replaces com.google.android.gms.internal.ads.y_2 of play-services-ads (not served): a flag, its key and default.
package com.google.android.gms.internal.ads;

import ads.internal.FlagStore;

public class y_2<T> {

    public final String key;
    public final T defaultValue;

    private y_2(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static <T> y_2<T> Aux(String key, T defaultValue) {
        return new y_2<>(key, defaultValue);
    }

    /** The flag's value in force. */
    public T cOP() {
        return FlagStore.shared.reader.get(this);
    }
}
