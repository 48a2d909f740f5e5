/*
 * Runnable holding a wrapper, a context and a string; running it only writes the string to
 * AdLogger's debug output.
 */
package tasks;

import android.content.Context;

import ads.internal.AdLogger;
import ads.internal.AdResultWrapper;

/**
 * The one-time start of an AdResultWrapper, run on its own thread.
 */
public final class StartupTask implements Runnable {

    public final AdResultWrapper wrapper;
    public final Context context;
    public final String value;

    public StartupTask(AdResultWrapper wrapper, Context context, String value) {
        this.wrapper = wrapper;
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        AdLogger.debug("Started with " + value);
    }
}
