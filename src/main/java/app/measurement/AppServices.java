package app.measurement;

import android.content.Context;

import app.util.Clock;

/**
 * Shared accessors that measurement components use for scheduling, context, logging and clock.
 */
public interface AppServices {
    com.google.android.gms.measurement.internal.MeasurementThreads getScheduler();
    Context getContext();
    com.google.android.gms.measurement.internal.MeasurementLogger getLogger();
    Clock getClock();
}
