package app.measurement;

import android.content.Context;

import ads.internal.AppConfig;
import timing.TimeSource;

/**
 * Shared accessors that measurement components use for scheduling, context, logging, clock and
 * configuration.
 */
public interface AppServices {
    com.google.android.gms.measurement.internal.coV_2 getScheduler();
    Context getContext();
    com.google.android.gms.measurement.internal.CoY_2 getLogger();
    TimeSource getClock();
    AppConfig getConfig();
}
