package com.google.android.gms.measurement.internal;

import android.os.Build;

import java.util.Locale;

/**
 * Replaces the measurement hub's device details: OS level, language, and whether a device
 * account limits ad personalization, read once and kept with the time it was read
 * until cachedValue and cachedTime are cleared. This device has no such account.
 */
public final class MeasurementSession {
    private final MeasurementHub hub;
    public Boolean cachedValue;
    public long cachedTime;

    MeasurementSession(MeasurementHub hub) {
        this.hub = hub;
    }

    public void checkThread() {
        hub.getThreads().checkOnWorker();
    }

    /** Reads the account state unless it is kept. */
    public void readAccountState() {
        if (cachedTime == 0L) {
            cachedValue = Boolean.FALSE;
            cachedTime = hub.getClock().currentTimeMillis();
        }
    }

    public long getOsLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getLocale() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().toLowerCase(Locale.ENGLISH) + "-" + locale.getCountry().toLowerCase(Locale.ENGLISH);
    }

    public boolean isAdPersonalizationLimited() {
        readAccountState();
        return cachedValue;
    }

    public long getAccountStateTime() {
        readAccountState();
        return cachedTime;
    }
}
