/*
 * Resolves a fixed hidden directory under the app's private files directory, creating it on first
 * use.
 */
package app.service;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class CrashlyticsDirectory {
    public final Context context;

    public CrashlyticsDirectory(Context appContext, int mode) {
        if (mode != 1) {
            this.context = appContext;
            return;
        }
        this.context = appContext;
    }

    public File getDirectory() {
        File file = new File(context.getFilesDir(), ".com.google.firebase.crashlytics");
        // An existing directory is returned as is; if it is absent and mkdirs fails, a warning is
        // logged and null is returned, so callers must handle null.
        if((!file.exists()) && (!file.mkdirs())) {
                Log.w("FirebaseCrashlytics", "Couldn't create file", null);
            file = null;
        }

        return file;
    }
}
