package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementLogger;
import com.google.android.gms.measurement.internal.MeasurementThreads;

import android.content.Context;

import app.util.Clock;

/**
 * Shared accessors that measurement components use for scheduling, context, logging and clock.
 */
public interface AppServices {
    MeasurementThreads getScheduler();
    Context getContext();
    MeasurementLogger getLogger();
    Clock getClock();
}
