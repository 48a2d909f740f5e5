/*
 * Static holder for a SharedPreferences; putString writes with apply, which updates memory at once
 * and saves to disk in the background.
 */
package storage;

import android.content.SharedPreferences;

/**
 * The app's preferences, set by AppClass.onCreate to its default preferences file.
 */
public class Prefs {
    public static SharedPreferences preferences;

    public static SharedPreferences getPrefs() {
        return preferences;
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
