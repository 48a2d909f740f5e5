// Stands in for an internal class of play-services-ads (not served): a flag, its key and default.
package com.google.android.gms.internal.ads;

import ads.internal.FlagStore;

public class AdFlag<T> {

    public final String key;
    public final T defaultValue;

    private AdFlag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static <T> AdFlag<T> define(String key, T defaultValue) {
        return new AdFlag<>(key, defaultValue);
    }

    /** The flag's value in force. */
    public T get() {
        return FlagStore.shared.reader.get(this);
    }
}
