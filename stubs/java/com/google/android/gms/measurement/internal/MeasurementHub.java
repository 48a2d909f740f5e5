package com.google.android.gms.measurement.internal;

import android.content.Context;

import app.util.Clock;

/**
 * Replaces the measurement hub of Play services: one per process, holding the
 * context, the worker and network threads, the logger, the utilities, the settings (config), the clock,
 * the log formatter, the device session and the storage version.
 */
public final class MeasurementHub {
    private static volatile MeasurementHub instance;
    public final Context context;
    public final ConfigValues config;
    public final Clock clock = new Clock();
    public final LogFormatter logFormatter = new LogFormatter();
    private final MeasurementThreads worker = new MeasurementThreads();
    private final MeasurementLogger logger = new MeasurementLogger();
    private final MeasurementUtils utils;
    private final MeasurementSession session;
    private final StorageInfo storageInfo = new StorageInfo();
    private final Settings settings = new Settings();

    private MeasurementHub(Context context) {
        this.context = context;
        this.config = new ConfigValues(this);
        this.utils = new MeasurementUtils(this);
        this.session = new MeasurementSession(this);
    }

    /** The hub of the process (of its application context). */
    public static MeasurementHub getInstance(Context context, Object options, Object init) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            synchronized (MeasurementHub.class) {
                if (instance == null || instance.context != application) {
                    instance = new MeasurementHub(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Settings read once at start: measurement switched off by the app's manifest (never here). */
    public static final class Settings {
        public final Boolean measurementDeactivated = Boolean.FALSE;
    }

    public MeasurementThreads getThreads() {
        return worker;
    }

    public MeasurementLogger getLogger() {
        return logger;
    }

    public MeasurementUtils getUtils() {
        return utils;
    }

    public ConfigValues getConfig() {
        return config;
    }

    public Clock getClock() {
        return clock;
    }

    public LogFormatter getLogFormatter() {
        return logFormatter;
    }

    public MeasurementSession getSession() {
        return session;
    }

    public Context getContext() {
        return context;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Whether the service side (not the app) runs this hub. */
    public boolean isService() {
        return false;
    }

    /** Whether uploading is possible here. */
    public boolean canUpload() {
        return true;
    }
}
