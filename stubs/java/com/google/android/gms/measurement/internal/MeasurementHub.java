package com.google.android.gms.measurement.internal;

import android.content.Context;

import app.util.Clock;

/**
 * Replaces the measurement hub of Play services: one per process, holding the
 * context, the worker and network threads (AUZ), the logger (COZ), the utilities (NUL), the settings
 * (prn/COR), the clock (PRN/auX), the log formatter (pRN/nuF), the device session (coV) and the storage
 * version (CoB).
 */
public final class MeasurementHub {
    private static volatile MeasurementHub instance;
    public final Context NUT;
    public final ConfigValues prn;
    public final Clock PRN = new Clock();
    public final LogFormatter pRN = new LogFormatter();
    private final MeasurementThreads worker = new MeasurementThreads();
    private final MeasurementLogger logger = new MeasurementLogger();
    private final MeasurementUtils utils;
    private final MeasurementSession session;
    private final StorageInfo storageInfo = new StorageInfo();
    private final Settings settings = new Settings();

    private MeasurementHub(Context context) {
        this.NUT = context;
        this.prn = new ConfigValues(this);
        this.utils = new MeasurementUtils(this);
        this.session = new MeasurementSession(this);
    }

    /** The hub of the process (of its application context). */
    public static MeasurementHub nUR(Context context, Object options, Object init) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.NUT != application) {
            synchronized (MeasurementHub.class) {
                if (instance == null || instance.NUT != application) {
                    instance = new MeasurementHub(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Settings read once at start. NUI: measurement switched off by the app's manifest (never here). */
    public static final class Settings {
        public final Boolean NUI = Boolean.FALSE;
    }

    public MeasurementThreads AUZ() {
        return worker;
    }

    public MeasurementLogger COZ() {
        return logger;
    }

    public MeasurementUtils NUL() {
        return utils;
    }

    public ConfigValues COR() {
        return prn;
    }

    public Clock auX() {
        return PRN;
    }

    public LogFormatter nuF() {
        return pRN;
    }

    public MeasurementSession coV() {
        return session;
    }

    public Context COX() {
        return NUT;
    }

    public StorageInfo CoB() {
        return storageInfo;
    }

    public Settings nUH() {
        return settings;
    }

    /** Whether the service side (not the app) runs this hub. */
    public boolean aUx() {
        return false;
    }

    /** Whether uploading is possible here. */
    public boolean aUM() {
        return true;
    }
}
