package app.measurement;

import android.content.Context;

import app.util.Clock;

/**
 * Shared accessors that measurement components use for scheduling, context, logging and clock.
 */
public interface AppServices {
    com.google.android.gms.measurement.internal.coV_2 getScheduler();
    Context getContext();
    com.google.android.gms.measurement.internal.CoY_2 getLogger();
    Clock getClock();
}
