/*
 * Holds a context in a static field; it stays null until attach runs.
 */
package helper;

import android.content.Context;

/**
 * Keeps the application's base context from attachBaseContext on.
 */
public class ContextHelper {
    public static Context context;

    public static void attach(Context base) {
        context = base;
    }
}
