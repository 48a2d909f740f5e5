package app.measurement;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import app.callbacks.CompletionSource;
import app.config2.EventParam;
import app.config2.EventRecord;
import app.config2.FlagLoader;
import app.config2.JobSchedulerCompat;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.List;
import java.util.Objects;

public final class AppDataController implements AppServices {
    public FileLock fileLock;
    public boolean active;
    public long lastUploadTime;
    public ServiceFlags appVersionCheck;
    public AppDatabase database;
    public boolean started;
    public MetadataStore metadataStore;
    public List<Runnable> pendingTasks;
    public NetworkBroadcastReceiver networkReceiver;
    public AppDataManager appDataManager;
    public boolean initialized = false;
    public final EventListener eventListener = new CompletionSource(this);
    public final com.google.android.gms.measurement.internal.CoB_2 appService;
    public final SessionTracker sessionTracker;
    public final com.google.android.gms.measurement.internal.NuE_2 eventUtils;
    public final com.google.android.gms.measurement.internal.cOP_2 appFlags;

    /**
     * Returns without storing when there is no payload, when the app is disabled (only its record
     * is updated), when the name or value fails validation, or when the value coerces to null.
     */
    public final void storeUserProperty(UserAttribute userAttribute, AppRegistration appRegistration) {
        processEventForApp().aUM();
        verifyInitialized();
        if (!hasEventPayload(appRegistration)) {
            return;
        }

        if (!appRegistration.enabled) {
            updateAppRecord(appRegistration);
            return;
        }

        int nameError = getMeasurementUtils().COJH(userAttribute.name);
        if (nameError != 0) {
            com.google.android.gms.measurement.internal.nUR_2 utils = getMeasurementUtils();
            String name = userAttribute.name;
            getFlags();
            String truncatedName = utils.cOC(name, 24, true);
            String rawName = userAttribute.name;
            int length = 0;
            if (rawName != null) {
                length = rawName.length();
            }
            // Validation failures are reported as an error event with "_ev" and the raw name
            // length. A null name reports length 0.
            getMeasurementUtils().NUL(eventListener, appRegistration.appId, nameError, "_ev", truncatedName, length);
            return;
        }

        int valueError = getMeasurementUtils().COMH(userAttribute.name, userAttribute.getValue());
        if (valueError != 0) {
            com.google.android.gms.measurement.internal.nUR_2 utils = getMeasurementUtils();
            String name = userAttribute.name;
            getFlags();
            String truncatedName = utils.cOC(name, 24, true);
            Object rawValue = userAttribute.getValue();
            int length = 0;
            // Only string-like values report a length; every other type reports 0.
            if (rawValue != null && ((rawValue instanceof String) || (rawValue instanceof CharSequence))) {
                length = String.valueOf(rawValue).length();
            }
            getMeasurementUtils().NUL(eventListener, appRegistration.appId, valueError, "_ev", truncatedName, length);
            return;
        }

        Object value = getMeasurementUtils().CoB(userAttribute.name, userAttribute.getValue());
        if (value == null) {
            return;
        }

        // A new session id also advances the stored session number
        if ("_sid".equals(userAttribute.name)) {
            long timestamp = userAttribute.timestamp;
            String origin = userAttribute.origin;
            String appId = appRegistration.appId;
            Objects.requireNonNull(appId, "null reference");
            checkInitialized(database);
            UserAttributeEntry lastSessionNumber = database.getUserAttribute(appId, "_sno");
            Object storedValue;
            long sessionNumber;
            if (lastSessionNumber != null && (storedValue = lastSessionNumber.value) instanceof Long) {
                sessionNumber = (Long) storedValue;
            } else {
                if (lastSessionNumber != null) {
                    getLogger().pRn.Aux("Retrieved last session number from database does not contain a valid (long) value", lastSessionNumber.value);
                }
                checkInitialized(database);
                EventCount sessionCount = database.getEventCount(appId, "_s");
                if (sessionCount != null) {
                    sessionNumber = sessionCount.count;
                    getLogger().PRN.Aux("Backfill the session number. Last used session number", sessionNumber);
                } else {
                    sessionNumber = 0L;
                }
            }
            // Stores "_sno" before "_sid" itself. The nested call never reaches this branch again,
            // since its name is "_sno". A missing or non-Long stored value falls back to the "_s"
            // event count, or 0, so the first session number is 1.
            storeUserProperty(new UserAttribute("_sno", timestamp, Long.valueOf(sessionNumber + 1), origin), appRegistration);
        }

        String appId = appRegistration.appId;
        Objects.requireNonNull(appId, "null reference");
        String origin = userAttribute.origin;
        Objects.requireNonNull(origin, "null reference");
        UserAttributeEntry entry = new UserAttributeEntry(appId, origin, userAttribute.name, userAttribute.timestamp, value);
        getLogger().PRN.aUx("Setting user property", appService.pRN.AuN(entry.name), value);
        checkInitialized(database);
        database.beginTransaction();
        try {
            FlagLoader.load();
            // The "_lair" delete runs in the same transaction as the "_id" write, so they commit
            // or roll back together.
            if (appService.prn.nuY(null, ConfigKeys.DELETE_LAIR_ON_ID) && "_id".equals(entry.name)) {
                checkInitialized(database);
                database.deleteUserAttribute(appRegistration.appId, "_lair");
            }
            updateAppRecord(appRegistration);
            checkInitialized(database);
            boolean stored = database.setUserAttribute(entry);
            checkInitialized(database);
            // Marked successful even when the attribute was rejected, so the app record update and
            // any "_lair" delete still commit. Only the rejected attribute is reported, with code
            // 9.
            database.setTransactionSuccessful();
            if (!stored) {
                getLogger().NUL.aUx("Too many unique user properties are set. Ignoring user property", appService.pRN.AuN(entry.name), entry.value);
                getMeasurementUtils().NUL(eventListener, appRegistration.appId, 9, null, null, 0);
            }
        } finally {
            checkInitialized(database);
            // Runs on every path, including exceptions, so the transaction is never left open.
            database.endTransaction();
        }
    }

    /**
     * Merges only when the second event's "_pc" equals the first event's "_sc". If the second has
     * no "_pc", the events never merge, even when the first has no "_sc".
     */
    public final boolean mergeEventPair(EventRecord firstEvent, EventRecord secondEvent) {
        String firstScreenClass;
        String secondScreenClass = null;

        // The first event must be "_e".
        com.google.android.gms.common.internal.CoY_2.aux("_e".equals(firstEvent.getName()));
        checkInitialized(eventUtils);
        EventParam screenClassParam = com.google.android.gms.measurement.internal.NuE_2.COR(firstEvent.getParams(), "_sc");
        if (screenClassParam == null) {
            firstScreenClass = null;
        } else {
            firstScreenClass = screenClassParam.getStringValue();
        }
        checkInitialized(eventUtils);
        EventParam previousClassParam = com.google.android.gms.measurement.internal.NuE_2.COR(secondEvent.getParams(), "_pc");
        if (previousClassParam != null) {
            secondScreenClass = previousClassParam.getStringValue();
        }
        if (secondScreenClass != null && secondScreenClass.equals(firstScreenClass)) {
            mergeEngagementTime(firstEvent, secondEvent);
            return true;
        }
        return false;
    }

    public final void scheduleUpload() {
        processEventForApp().aUM();
        verifyInitialized();

        if (lastUploadTime > 0) {
            // Uploads stay suspended for one hour (3600000 ms) after lastUploadTime. The absolute
            // value keeps a clock that moved backwards inside the window too.
            long remaining = 3600000 - Math.abs(getClock().elapsedRealtime() - lastUploadTime);
            if (remaining > 0) {
                getLogger().PRN.Aux("Upload has been suspended. Will update scheduling later in approximately ms", remaining);
                getNetworkReceiver().unregister();
                ServiceFlags serviceFlags = appVersionCheck;
                checkInitialized(serviceFlags);
                serviceFlags.cancel();
                return;
            }
            // The window has passed, so clear it and let later calls skip this check.
            lastUploadTime = 0;
        }

        // With nothing pending, or no way to upload, the network receiver and any scheduled upload
        // are both dropped.
        if (!appService.aUM() || !hasPendingEvents()) {
            getLogger().PRN.aux("Nothing to upload or uploading impossible");
            getNetworkReceiver().unregister();
            ServiceFlags serviceFlags = appVersionCheck;
            checkInitialized(serviceFlags);
            serviceFlags.cancel();
            return;
        }

        long now = getClock().currentTimeMillis();
        getFlags();
        // Config values are clamped at 0 so a negative setting cannot schedule in the past.
        long uploadInterval = Math.max(0, ConfigKeys.UPLOAD_INTERVAL.get(null).longValue());
        checkInitialized(database);
        boolean hasRealtime = false;
        // Realtime data may sit in raw events or in queued bundles, so both are checked.
        if (database.queryLong("select count(1) > 0 from raw_events where realtime = 1", null) != 0) {
            hasRealtime = true;
        } else {
            checkInitialized(database);
            if (database.queryLong("select count(1) > 0 from queue where has_realtime = 1", null) != 0) {
                hasRealtime = true;
            }
        }
        long interval;
        if (hasRealtime) {
            String debugApp = getFlags().getProperty("debug.firebase.analytics.app", "");
            // A debug app property that is set and not ".none." selects the debug interval.
            if (!TextUtils.isEmpty(debugApp) && !".none.".equals(debugApp)) {
                getFlags();
                interval = Math.max(0, ConfigKeys.DEBUG_UPLOAD_INTERVAL.get(null).longValue());
            } else {
                getFlags();
                interval = Math.max(0, ConfigKeys.REALTIME_UPLOAD_INTERVAL.get(null).longValue());
            }
        } else {
            getFlags();
            interval = Math.max(0, ConfigKeys.STANDARD_UPLOAD_INTERVAL.get(null).longValue());
        }
        long lastAttempt = appDataManager.lastUploadAttempt.get();
        long lastSuccess = appDataManager.lastUploadSuccess.get();
        checkInitialized(database);
        long lastBundleEnd = database.queryLongOrDefault("select max(bundle_end_timestamp) from queue", null, 0);
        checkInitialized(database);
        long lastEventTime = Math.max(lastBundleEnd, database.queryLongOrDefault("select max(timestamp) from raw_events", null, 0));
        long nextUpload = 0;
        if (lastEventTime != 0) {
            // Folds a timestamp that lies in the future back into the past by the same distance,
            // so a clock set backwards cannot push the upload later. With now 1000 and a last
            // event at 1200, eventTime is 800.
            long eventTime = now - Math.abs(lastEventTime - now);
            long attemptAge = Math.abs(lastAttempt - now);
            long successTime = now - Math.abs(lastSuccess - now);
            // Both values are folded into the past the same way as eventTime. The later of the
            // last attempt and the last success counts as the last activity.
            long lastActivity = Math.max(now - attemptAge, successTime);
            long candidate = uploadInterval + eventTime;
            if (hasRealtime && lastActivity > 0) {
                // Realtime data uploads one interval after the earlier of the last event and the
                // last activity, instead of after the full upload interval.
                candidate = Math.min(eventTime, lastActivity) + interval;
            }
            checkInitialized(eventUtils);
            if (!eventUtils.CoM9(lastActivity, interval)) {
                candidate = lastActivity + interval;
            }
            if (successTime != 0 && successTime >= eventTime) {
                // Back off exponentially past the last successful upload; give up once the retry limit is reached
                int retry = 0;
                // With a retry time of 1000, candidate 5000 and successTime 8000, retry 0 gives
                // 6000 and retry 1 gives 8000, which is not past successTime, so retry 2 gives
                // 12000 and the loop stops. A retry count of 0 sets candidate to 0, which means no
                // upload.
                while (true) {
                    getFlags();
                    // The cap of 20 keeps the shift at most 1 << 19, so the step cannot overflow a
                    // long.
                    if (retry >= Math.min(20, Math.max(0, ConfigKeys.UPLOAD_RETRY_COUNT.get(null).intValue()))) {
                        candidate = 0;
                        break;
                    }
                    getFlags();
                    candidate += Math.max(0, ConfigKeys.UPLOAD_RETRY_TIME.get(null).longValue()) * (1L << retry);
                    if (candidate > successTime) {
                        break;
                    }
                    retry++;
                }
            }
            nextUpload = candidate;
        }

        // A next upload time of 0 means none is due, so scheduling is torn down below.
        if (nextUpload != 0) {
            com.google.android.gms.measurement.internal.cOP_2 connectivity = appFlags;
            checkInitialized(connectivity);
            if (connectivity.cOP()) {
                long lastFailure = appDataManager.lastUploadFailure.get();
                getFlags();
                long backoff = Math.max(0, ConfigKeys.UPLOAD_BACKOFF_TIME.get(null).longValue());
                checkInitialized(eventUtils);
                // Inside the backoff window after a failure, the upload is pushed to at least
                // lastFailure + backoff.
                long uploadAt = !eventUtils.CoM9(lastFailure, backoff) ? Math.max(nextUpload, lastFailure + backoff) : nextUpload;
                getNetworkReceiver().unregister();
                long delay = uploadAt - getClock().currentTimeMillis();
                if (delay <= 0) {
                    getFlags();
                    // An upload time already due becomes the initial delay. The attempt is
                    // recorded now, so the next call measures from this moment.
                    delay = Math.max(0, ConfigKeys.INITIAL_UPLOAD_DELAY.get(null).longValue());
                    appDataManager.lastUploadAttempt.set(getClock().currentTimeMillis());
                }
                getLogger().PRN.Aux("Upload scheduled in approximately ms", delay);
                ServiceFlags serviceFlags = appVersionCheck;
                checkInitialized(serviceFlags);
                serviceFlags.assertInitialized();
                Objects.requireNonNull((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service);
                Context context = ((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service).NUT;
                if (!com.google.android.gms.measurement.internal.nUR_2.COMJ(context)) {
                    ((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service).COZ().pRN.aux("Receiver not registered/enabled");
                }
                if (!com.google.android.gms.measurement.internal.nUR_2.COMK(context)) {
                    ((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service).COZ().pRN.aux("Service not registered/enabled");
                }
                // Cancels the previous schedule before setting a new one, so only one pending
                // upload exists.
                serviceFlags.cancel();
                ((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service).COZ().PRN.Aux("Scheduling upload, millis", delay);
                long triggerAt = ((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service).PRN.elapsedRealtime() + delay;
                Objects.requireNonNull((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service);
                // The handler is used only for short delays and when none is pending. The job or
                // alarm below is still scheduled either way, so a pending handler is not replaced.
                if (delay < Math.max(0, ConfigKeys.MAX_HANDLER_DELAY.get(null).longValue()) && serviceFlags.getScheduler().scheduledTime == 0L) {
                    serviceFlags.getScheduler().schedule(delay);
                }
                Objects.requireNonNull((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service);
                if (Build.VERSION.SDK_INT >= 24) {
                    Context jobContext = ((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service).NUT;
                    ComponentName componentName = new ComponentName(jobContext, "com.google.android.gms.measurement.AppMeasurementJobService");
                    int jobId = serviceFlags.getJobId();
                    PersistableBundle persistableBundle = new PersistableBundle();
                    persistableBundle.putString("action", "com.google.android.gms.measurement.UPLOAD");
                    // The deadline is twice the delay: with delay 60000 the job runs between 60
                    // and 120 seconds. With delay 0 both bounds are 0.
                    JobInfo jobInfo = new JobInfo.Builder(jobId, componentName).setMinimumLatency(delay).setOverrideDeadline(delay + delay).setExtras(persistableBundle).build();
                    Method scheduleAsPackage = JobSchedulerCompat.scheduleAsPackage;
                    JobScheduler jobScheduler = (JobScheduler) jobContext.getSystemService("jobscheduler");
                    Objects.requireNonNull(jobScheduler);
                    // The reflective scheduleAsPackage is tried only when the method exists and
                    // UPDATE_DEVICE_STATS is granted (0 is PERMISSION_GRANTED). Otherwise the
                    // plain schedule is used.
                    if (JobSchedulerCompat.scheduleAsPackage != null
                            && jobContext.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS") == 0) {
                        Method myUserId = JobSchedulerCompat.myUserId;
                        int userId;
                        if (myUserId != null) {
                            try {
                                Integer result = (Integer) myUserId.invoke(UserHandle.class);
                                if (result != null) {
                                    userId = result;
                                } else {
                                    userId = 0;
                                }
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                if (Log.isLoggable("JobSchedulerCompat", 6)) {
                                    Log.e("JobSchedulerCompat", "myUserId invocation illegal", e);
                                }
                                userId = 0;
                            }
                        } else {
                            // Without a resolvable user id, user 0 is passed.
                            userId = 0;
                        }
                        Method scheduleMethod = JobSchedulerCompat.scheduleAsPackage;
                        if (scheduleMethod != null) {
                            try {
                                Integer result = (Integer) scheduleMethod.invoke(jobScheduler, jobInfo, "com.google.android.gms", userId, "UploadAlarm");
                                if (result != null) {
                                    result.intValue();
                                }
                                // A successful reflective call ends here and its result is
                                // ignored. An invocation error falls through to the plain
                                // schedule.
                                return;
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                Log.e("UploadAlarm", "error calling scheduleAsPackage", e);
                            }
                        }
                        jobScheduler.schedule(jobInfo);
                    } else {
                        jobScheduler.schedule(jobInfo);
                    }
                } else {
                    AlarmManager alarmManager = serviceFlags.alarmManager;
                    if (alarmManager != null) {
                        Objects.requireNonNull((com.google.android.gms.measurement.internal.CoB_2) serviceFlags.service);
                        // Type 2 is ELAPSED_REALTIME_WAKEUP, which matches triggerAt being based
                        // on elapsedRealtime. The repeat interval is never shorter than the delay.
                        alarmManager.setInexactRepeating(2, triggerAt, Math.max(ConfigKeys.ALARM_REPEAT_INTERVAL.get(null).longValue(), delay), serviceFlags.getPendingIntent());
                    }
                }
                return;
            }

            getLogger().PRN.aux("No network");
            NetworkBroadcastReceiver receiver = getNetworkReceiver();
            receiver.controller.verifyInitialized();
            receiver.controller.processEventForApp().aUM();
            // The registered flag keeps the receiver from being registered twice. The current
            // connectivity is recorded at registration.
            if (!receiver.registered) {
                receiver.controller.appService.NUT.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                com.google.android.gms.measurement.internal.cOP_2 networkState = receiver.controller.appFlags;
                checkInitialized(networkState);
                receiver.networkConnected = networkState.cOP();
                receiver.controller.getLogger().PRN.Aux("Registering connectivity change receiver. Network connected", Boolean.valueOf(receiver.networkConnected));
                receiver.registered = true;
            }
            ServiceFlags serviceFlags = appVersionCheck;
            checkInitialized(serviceFlags);
            // Without network, any scheduled upload is cancelled, leaving the connectivity
            // receiver as the only trigger.
            serviceFlags.cancel();
            return;
        }

        getLogger().PRN.aux("Next upload time is 0");
        getNetworkReceiver().unregister();
        ServiceFlags serviceFlags = appVersionCheck;
        checkInitialized(serviceFlags);
        serviceFlags.cancel();
    }
}
