package com.anchorfree.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replaces the VPN SDK's SharedPreferences-backed storage (also storage.PrefsStorage in the sources).
 */
public class PrefsStorage implements KeyValueStorage {

    private final SharedPreferences prefs;

    public PrefsStorage(Context context) {
        this.prefs = context.getSharedPreferences("com.anchorfree.sdk.prefs", Context.MODE_PRIVATE);
    }

    @Override
    public PrefsEditor edit() {
        return new PrefsEditor();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /** The keys stored now. */
    public Set<String> keys() {
        return new HashSet<>(prefs.getAll().keySet());
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /** Puts and removals, applied together by apply(). */
    public class PrefsEditor implements KeyValueStorage.Editor {
        public final Set<String> aUx = new HashSet<>();
        private final Map<String, Object> puts = new HashMap<>();
        /** The pending puts, also written to directly (app.vpn.async.VpnCallbackTask kind 0's VERSION). */
        public final Map<String, Object> Aux = puts;

        public PrefsEditor putString(String key, String value) {
            puts.put(key, value);
            return this;
        }

        public PrefsEditor putLong(String key, long value) {
            puts.put(key, value);
            return this;
        }

        public void apply() {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : aUx) {
                editor.remove(key);
            }
            for (Map.Entry<String, Object> e : puts.entrySet()) {
                if (e.getValue() instanceof Long) {
                    editor.putLong(e.getKey(), (Long) e.getValue());
                } else {
                    editor.putString(e.getKey(), (String) e.getValue());
                }
            }
            editor.commit();
        }
    }
}
