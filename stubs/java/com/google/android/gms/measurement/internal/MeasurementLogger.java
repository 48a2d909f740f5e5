package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * Replaces the measurement hub's logger: channels by level writing to android.util.Log
 * under one tag; app ids are logged through nUR.
 */
public final class MeasurementLogger {
    private static final String TAG = "FA";
    public final Channel PRN = new Channel(Log.VERBOSE);
    public final Channel pRN = new Channel(Log.DEBUG);
    public final Channel prN = new Channel(Log.INFO);
    public final Channel PrN = new Channel(Log.INFO);
    public final Channel PRn = new Channel(Log.WARN);
    public final Channel pRn = new Channel(Log.WARN);
    public final Channel NUL = new Channel(Log.ERROR);

    /** One level of the log. */
    public static final class Channel {
        private final int level;

        Channel(int level) {
            this.level = level;
        }

        public void log(String message, Object... args) {
            if (Log.isLoggable(TAG, level)) {
                StringBuilder text = new StringBuilder(message);
                for (int i = 0; i < args.length; i++) {
                    text.append(i == 0 ? ": " : ", ").append(args[i]);
                }
                Log.println(level, TAG, text.toString());
            }
        }

        public void aux(String message) {
            log(message);
        }

        public void Aux(String message, Object arg) {
            log(message, arg);
        }

        public void aUx(String message, Object arg, Object arg2) {
            log(message, arg, arg2);
        }

        public void AUZ(String message, Object arg, Object arg2, Object arg3) {
            log(message, arg, arg2, arg3);
        }
    }

    /** An app id as it goes into the log. */
    public static Object nUR(String appId) {
        return appId == null ? null : new Object() {
            @Override
            public String toString() {
                return appId;
            }
        };
    }

    public String NuU() {
        return TAG;
    }

    public Channel coV() {
        return prN;
    }

    public Channel cOC() {
        return PRN;
    }

    public Channel nuF() {
        return pRn;
    }

    public Channel NuE() {
        return pRN;
    }

    public Channel CoB() {
        return NUL;
    }
}
