package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.measurement.EventBundle;
import app.measurement.EventListener;
import app.measurement.EventParams;
import app.measurement.EventRecord;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Replaces the measurement hub's validation utilities: names and values of user
 * properties and event parameters, error events, days and randomness.
 */
public final class MeasurementUtils {
    /** Prefixes no app may give its user properties. */
    public static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static final int MAX_NAME_LENGTH = 24;
    private static final int MAX_VALUE_LENGTH = 36;
    private final MeasurementHub hub;
    private final SecureRandom random = new SecureRandom();

    MeasurementUtils(MeasurementHub hub) {
        this.hub = hub;
    }

    /** Logs error (with the offending parameter's name, value and length) as an _err event of the app. */
    public void logErrorEvent(EventListener listener, String appId, int error, String paramName, String value, int length) {
        Bundle params = new Bundle();
        params.putLong("_err", error);
        if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(value)) {
            params.putString(paramName, value);
        }
        if (length > 0) {
            params.putLong("_el", length);
        }
        listener.onError(appId, "_err", params);
    }

    /** Drops the parameters past the first limit, in key order. */
    public void trimParams(EventBundle event, int limit) {
        ArrayList<String> keys = new ArrayList<>(new java.util.TreeSet<>(event.bundle.keySet()));
        for (int i = limit; i < keys.size(); i++) {
            event.bundle.remove(keys.get(i));
            hub.getLogger().warn.log("Event can't contain more than " + limit + " params", event.name, keys.get(i));
        }
    }

    /** Parameters that depend on whether the app has events waiting; this engine adds none. */
    public void addPendingEventParams(Bundle params, boolean hasPendingEvents) {
    }

    public SecureRandom getRandom() {
        return random;
    }

    /** The day of time, shifted by a time zone offset in minutes. */
    public long toDay(long time, long offsetMinutes) {
        return (time + offsetMinutes * 60_000L) / 86_400_000L;
    }

    /** Whether the app now registers with another GMP app id than the stored one. */
    public boolean isGmpAppIdChanged(String gmpAppId, String storedGmpAppId, long versionCode, long storedVersionCode) {
        return !TextUtils.isEmpty(gmpAppId) && !TextUtils.isEmpty(storedGmpAppId) && !gmpAppId.equals(storedGmpAppId);
    }

    public void putValue(Bundle params, String key, Object value) {
        if (value instanceof Long) {
            params.putLong(key, (Long) value);
        } else if (value instanceof String) {
            params.putString(key, (String) value);
        } else if (value instanceof Double) {
            params.putDouble(key, (Double) value);
        }
    }

    /** Whether appId is the app named by the debug.firebase.analytics.app setting. */
    public boolean isDebugApp(String appId) {
        // System.getProperty reads a Java property of this process, not the Android system
        // property that adb shell setprop debug.firebase.analytics.app sets and Firebase Analytics
        // reads for its debug mode, so in this stub that command never marks an app as the debug
        // app.
        return !TextUtils.isEmpty(appId) && appId.equals(System.getProperty("debug.firebase.analytics.app"));
    }

    /** 0 for a valid user property name, else the error: 6 empty, too long or reserved. */
    public int checkUserPropertyName(String name) {
        // This stub checks only the length and the reserved prefixes. Firebase Analytics also
        // requires a user property name to start with a letter and to hold only letters, digits
        // and underscores, so names such as "1abc" or "a-b" pass here.
        if (TextUtils.isEmpty(name) || name.length() > MAX_NAME_LENGTH) {
            return 6;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return 6;
            }
        }
        return 0;
    }

    /** 0 for a valid user property value, else 7 (a string too long). */
    public int checkUserPropertyValue(String name, Object value) {
        return value instanceof String && ((String) value).length() > MAX_VALUE_LENGTH ? 7 : 0;
    }

    public String truncate(String text, int max, boolean ellipsis) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return ellipsis ? text.substring(0, max) + "..." : null;
    }

    /** A user property value as it is stored: Long for whole numbers and booleans, Double, or String. */
    public Object toStoredValue(String name, Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            return truncate((String) value, MAX_VALUE_LENGTH, true);
        }
        return null;
    }

    public EventRecord newEvent(String appId, String name, Bundle params, String origin, long timestamp, boolean checkName, boolean checkParams) {
        return new EventRecord(name, new EventParams(params == null ? new Bundle() : new Bundle(params)), origin, timestamp);
    }

    /** Public events are the ones an app logs; internal ones start with "_". */
    public static boolean isPublicEvent(String name) {
        return !TextUtils.isEmpty(name) && !name.startsWith("_");
    }

    public static boolean isInternalEvent(String name) {
        return !TextUtils.isEmpty(name) && name.startsWith("_");
    }

    /** Removes parameters without a value. */
    public static void removeNullParams(String appId, Bundle params, boolean strict) {
        for (String key : new ArrayList<>(params.keySet())) {
            if (params.get(key) == null) {
                params.remove(key);
            }
        }
    }

    /** Whether the app declares an enabled AppMeasurementReceiver. */
    public static boolean isReceiverEnabled(Context context) {
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(
                    new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app declares an enabled AppMeasurementJobService. */
    public static boolean isJobServiceEnabled(Context context) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
