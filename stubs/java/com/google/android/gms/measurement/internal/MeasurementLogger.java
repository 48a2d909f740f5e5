package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * Replaces the measurement hub's logger: channels by level writing to android.util.Log
 * under one tag; app ids are logged through appIdForLog.
 */
public final class MeasurementLogger {
    private static final String TAG = "FA";
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel info = new Channel(Log.INFO);
    public final Channel serviceInfo = new Channel(Log.INFO);
    public final Channel serviceWarn = new Channel(Log.WARN);
    public final Channel warn = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    /** One level of the log. */
    public static final class Channel {
        private final int level;

        Channel(int level) {
            this.level = level;
        }

        public void write(String message, Object... args) {
            if (Log.isLoggable(TAG, level)) {
                StringBuilder text = new StringBuilder(message);
                for (int i = 0; i < args.length; i++) {
                    text.append(i == 0 ? ": " : ", ").append(args[i]);
                }
                Log.println(level, TAG, text.toString());
            }
        }

        public void log(String message) {
            write(message);
        }

        public void log(String message, Object arg) {
            write(message, arg);
        }

        public void log(String message, Object arg, Object arg2) {
            write(message, arg, arg2);
        }

        public void log(String message, Object arg, Object arg2, Object arg3) {
            write(message, arg, arg2, arg3);
        }
    }

    /** An app id as it goes into the log. */
    public static Object appIdForLog(String appId) {
        return appId == null ? null : new Object() {
            @Override
            public String toString() {
                return appId;
            }
        };
    }

    public String getTag() {
        return TAG;
    }

    public Channel info() {
        return info;
    }

    public Channel verbose() {
        return verbose;
    }

    public Channel warn() {
        return warn;
    }

    public Channel debug() {
        return debug;
    }

    public Channel error() {
        return error;
    }
}
