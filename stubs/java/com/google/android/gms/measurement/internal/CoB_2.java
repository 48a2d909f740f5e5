package com.google.android.gms.measurement.internal;

import android.content.Context;

import app.util.Clock;

/**
 * Replaces the measurement hub of Play services (obfuscated CoB_2): one per process, holding the
 * context, the worker and network threads (AUZ), the logger (COZ), the utilities (NUL), the settings
 * (prn/COR), the clock (PRN/auX), the log formatter (pRN/nuF), the device session (coV) and the storage
 * version (CoB).
 */
public final class CoB_2 {
    private static volatile CoB_2 instance;
    public final Context NUT;
    public final ConfigValues prn;
    public final Clock PRN = new Clock();
    public final LogFormatter pRN = new LogFormatter();
    private final coV_2 worker = new coV_2();
    private final CoY_2 logger = new CoY_2();
    private final nUR_2 utils;
    private final MeasurementSession session;
    private final AUK_2 storageInfo = new AUK_2();
    private final Settings settings = new Settings();

    private CoB_2(Context context) {
        this.NUT = context;
        this.prn = new ConfigValues(this);
        this.utils = new nUR_2(this);
        this.session = new MeasurementSession(this);
    }

    /** The hub of the process (of its application context). */
    public static CoB_2 nUR(Context context, Object options, Object init) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.NUT != application) {
            synchronized (CoB_2.class) {
                if (instance == null || instance.NUT != application) {
                    instance = new CoB_2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Settings read once at start. NUI: measurement switched off by the app's manifest (never here). */
    public static final class Settings {
        public final Boolean NUI = Boolean.FALSE;
    }

    public coV_2 AUZ() {
        return worker;
    }

    public CoY_2 COZ() {
        return logger;
    }

    public nUR_2 NUL() {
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

    public AUK_2 CoB() {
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
