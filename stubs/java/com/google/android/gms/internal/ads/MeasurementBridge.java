// Stands in for an internal class of play-services-ads (not served): the measurement bridge that
// ad unit exposure is reported to; it keeps the calls it was given, in order.
package com.google.android.gms.internal.ads;

import ads.internal.ExposureTask;
import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeasurementBridge {

    public final List<String> calls = new CopyOnWriteArrayList<>();
    public boolean available = true;

    /** Whether measurement is available to this context. */
    public boolean isAvailable(Context context) {
        return available;
    }

    /** Whether calls go as tasks (callAsTask) rather than directly (call). */
    public static boolean callsAsTasks(Context context) {
        return true;
    }

    public void callAsTask(String method, ExposureTask task) {
        calls.add(method + " " + task.adUnitId);
    }

    public void call(Context context, String adUnitId, String method) {
        calls.add(method + " " + adUnitId);
    }
}
