package com.google.android.gms.measurement.internal;

import android.os.Build;

import java.util.Locale;

/**
 * Replaces the measurement hub's device details: OS level (CoB), language (cOC), and whether a device
 * account limits ad personalization (nuF), read once (coU) and kept with the time it was read (coV)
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
        hub.getThreads().aUM();
    }

    /** Reads the account state unless it is kept. */
    public void coU() {
        if (cachedTime == 0L) {
            cachedValue = Boolean.FALSE;
            cachedTime = hub.getClock().currentTimeMillis();
        }
    }

    public long CoB() {
        return Build.VERSION.SDK_INT;
    }

    public String cOC() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().toLowerCase(Locale.ENGLISH) + "-" + locale.getCountry().toLowerCase(Locale.ENGLISH);
    }

    public boolean nuF() {
        coU();
        return cachedValue;
    }

    public long coV() {
        coU();
        return cachedTime;
    }
}
