/*
 * Owns the three upload triggers. It takes the AlarmManager once in onInitialize and builds the
 * same job id and PendingIntent each time, so later cancels match what was scheduled.
 */
package app.measurement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Schedules the next upload three ways: a delayed run on the worker (getScheduler), a job for
 * AppMeasurementJobService and, before API 24, an alarm; cancel() drops all three.
 */
public final class ServiceFlags extends BaseConfigComponent {
    public AlarmManager alarmManager;
    private final UploadScheduler scheduler = new UploadScheduler();

    public ServiceFlags(AppDataController controller) {
        super(controller);
    }

    @Override
    protected void onInitialize() {
        // Set in onInitialize, so it is null before that; cancel checks for null.
        alarmManager = (AlarmManager) service.context.getSystemService(Context.ALARM_SERVICE);
    }

    /** The upload run delayed on the worker; scheduledTime is 0 while none is pending. */
    public final class UploadScheduler implements Runnable {
        public long scheduledTime;

        public void schedule(long delay) {
            // scheduledTime is an absolute clock time while the handler takes the relative delay:
            // now 1_000 plus delay 15_000 gives 16_000.
            scheduledTime = service.getClock().currentTimeMillis() + delay;
            service.getThreads().handler.postDelayed(this, delay);
        }

        public void cancel() {
            scheduledTime = 0L;
            service.getThreads().handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Cleared before uploading, so the run no longer shows as pending while uploadEvents
            // works.
            scheduledTime = 0L;
            controller.uploadEvents();
        }
    }

    public UploadScheduler getScheduler() {
        return scheduler;
    }

    public int getJobId() {
        // Stays the same across runs for one package, because String.hashCode depends only on the
        // string's content; another package builds a different string.
        return ("measurement-client" + service.context.getPackageName()).hashCode();
    }

    public PendingIntent getPendingIntent() {
        Intent intent = new Intent().setClassName(service.context, "com.google.android.gms.measurement.AppMeasurementReceiver")
                .setAction("com.google.android.gms.measurement.UPLOAD");
        // Request code 0 and an identical intent are used every time, so the call in cancel yields
        // a PendingIntent equal to the one that was scheduled.
        return PendingIntent.getBroadcast(service.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancel() {
        ensureActive();
        scheduler.cancel();
        if (alarmManager != null) {
            alarmManager.cancel(getPendingIntent());
        }
        // Jobs are cancelled only on API 24 and above; the alarm and the worker run are cancelled
        // on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) service.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(getJobId());
            }
        }
    }
}
