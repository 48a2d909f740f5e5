package app.measurement;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import app.config2.EventBuilder;
import app.config2.EventParam;
import app.config2.EventParamCheckFlag;
import app.config2.ExtraAppFieldFlag;
import app.util.Clock;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class AppDataController implements AppServices {

    public final com.google.android.gms.measurement.internal.CoB_2 appService;

    public final com.google.android.gms.measurement.internal.cOP_2 appFlags;

    public boolean needsRefresh;

    public AppDatabase database;

    public final RemoteConfigStore configStore;

    public final com.google.android.gms.measurement.internal.NuE_2 eventUtils;

    public AppDataManager appDataManager;

    public EventQueue eventQueue;

    public BundleBuilder auditLogger;

    public ServiceFlags appVersionCheck;

    public List<Runnable> pendingTasks;

    public int batchCount;

    public long lastUploadTime;

    public boolean initialized2 = false;

    public final Map<String, ConsentSettings> consentSettings;

    public NetworkBroadcastReceiver configCache;

    public boolean configFetchInProgress;

    public FileLock fileLock;

    public FileChannel fileChannel;

    public List<Long> pendingEventIds;

    public int retryCount;

    public EventBatch batch;

    public boolean initialized;

    public final ConfigHelper appMeasurementRef;

    public List<Long> pendingIdsBackup;

    /**
     * Folds the first engagement event's "_et" into the second and flags the first with "_fr". For
     * example, 300 and 200 give 500 on the second event. Nothing changes unless the first value is
     * a positive integer; a non-positive second value is replaced rather than added.
     */
    public final void mergeEngagementTime(EventBuilder firstEngagementEvent, EventBuilder secondEngagementEvent) {
        // The first event must be named "_e".
        com.google.android.gms.common.internal.CoY_2.aux("_e".equals(firstEngagementEvent.getName()));
        checkInitialized(eventUtils);
        EventParam engagementField = com.google.android.gms.measurement.internal.NuE_2.COR(firstEngagementEvent.getParams(), "_et");
        if (engagementField == null || !(engagementField.hasIntValue() && engagementField.getIntValue() > 0L)) {
            return;
        }
        long engagementTime = engagementField.getIntValue();
        checkInitialized(eventUtils);
        EventParam existingEngagementField = com.google.android.gms.measurement.internal.NuE_2.COR(secondEngagementEvent.getParams(), "_et");
        if (existingEngagementField != null && existingEngagementField.getIntValue() > 0L) {
            engagementTime += existingEngagementField.getIntValue();
        }
        checkInitialized(eventUtils);
        com.google.android.gms.measurement.internal.NuE_2.CoY(secondEngagementEvent, "_et", engagementTime);
        checkInitialized(eventUtils);
        com.google.android.gms.measurement.internal.NuE_2.CoY(firstEngagementEvent, "_fr", 1L);
    }

    public final boolean hasPendingEvents() {
        getScheduler().aUM();
        ensureInitialized();
        checkInitialized(database);
        // The query yields 1 or 0. Events still queued for an app also count as pending.
        if (database.queryLong("select count(1) > 0 from raw_events", null) != 0L) {
            return true;
        }
        checkInitialized(database);
        return !TextUtils.isEmpty(database.getQueuedAppId());
    }

    /**
     * Runs the conditional user property lifecycle for one event inside a single transaction, in
     * this order: time out untriggered properties, expire active ones, trigger those waiting on
     * this event, then log the event itself. Events raised along the way are logged within the
     * same transaction.
     */
    public final void handleEventConditions(EventRecord event, AppRegistration registration) {
        Object configProvider = registration;
        Objects.requireNonNull(configProvider, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(registration.appId);
        getScheduler().aUM();
        ensureInitialized();
        String appId = registration.appId;
        long currentTime = event.timestamp;
        EventParamCheckFlag.INSTANCE.get().isEnabled();
        EventRecord currentEvent = event;
        if (getFlags().isEnabled(null, FeatureFlags.eventParamCheck)) {
            EventWrapper eventWrapper = EventWrapper.from(currentEvent);
            getScheduler().aUM();
            com.google.android.gms.measurement.internal.nUR_2.NuU(null, (Bundle) eventWrapper.params, false);
            currentEvent = eventWrapper.toEvent();
        }
        checkInitialized(eventUtils);
        if (!com.google.android.gms.measurement.internal.NuE_2.cOP(currentEvent, registration)) {
            return;
        }
        if (!registration.measurementEnabled) {
            updateAppRecord(registration);
            return;
        }
        List<String> safelist = registration.safelistedEvents;
        // A null safelist disables filtering. An empty list drops every event.
        if (safelist != null) {
            if (!safelist.contains(currentEvent.name)) {
                getLogger().pRN.log("Dropping non-safelisted event. appId, event name, origin", appId, currentEvent.name, currentEvent.origin);
                return;
            }
            Bundle bundle = currentEvent.params.toBundle();
            // Marks the event as having passed the safelist. The record is rebuilt because its
            // params are replaced through a fresh bundle.
            bundle.putLong("ga_safelisted", 1L);
            currentEvent = new EventRecord(currentEvent.name, new EventParams(bundle), currentEvent.origin, currentEvent.timestamp);
        }
        checkInitialized(database);
        database.beginTransaction();
        try {
            checkInitialized(database);
            com.google.android.gms.common.internal.CoY_2.auX(appId);
            database.aUM();
            database.ensureActive();
            List<ConditionalUserProperty> propertiesToClear;

            // A negative event time skips all three property queries, since abs() against it would
            // be meaningless. The event itself is still processed.
            if (currentTime < 0L) {
                ((com.google.android.gms.measurement.internal.CoB_2) database.services).COZ().pRn.log("Invalid time querying timed out conditional properties", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), currentTime);
                propertiesToClear = Collections.emptyList();
            } else {
                // Timed out means never triggered and created longer ago than trigger_timeout. For
                // example, creation 1000, timeout 500 and now 1600 give abs(600) > 500. abs() also
                // catches timestamps in the future.
                propertiesToClear = database.queryConditionalProperties("active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout", new String[]{appId, String.valueOf(currentTime)});
            }

            for (ConditionalUserProperty property : propertiesToClear) {
                if (property != null) {
                    getLogger().PRN.log("User property timed out", property.appId, appService.pRN.AuN(property.userAttribute.name), property.userAttribute.getValue());
                    if (property.timedOutEvent != null) {
                        // A timed-out event is logged at the current event's time, before its
                        // property row is deleted.
                        processEvent(new EventRecord(property.timedOutEvent, currentTime), registration);
                    }
                    checkInitialized(database);
                    database.deleteConditionalProperty(appId, property.userAttribute.name);
                }
            }
            checkInitialized(database);
            com.google.android.gms.common.internal.CoY_2.auX(appId);
            database.aUM();
            database.ensureActive();
            List<ConditionalUserProperty> expiredProperties;
            if (currentTime < 0L) {
                ((com.google.android.gms.measurement.internal.CoB_2) database.services).COZ().pRn.log("Invalid time querying expired conditional properties", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), currentTime);
                expiredProperties = Collections.emptyList();
            } else {
                // Expired means active and triggered longer ago than time_to_live. The attribute
                // and the property row are both removed.
                expiredProperties = database.queryConditionalProperties("active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live", new String[]{appId, String.valueOf(currentTime)});
            }

            // Expired events are collected first and logged only after every expired property has
            // been deleted.
            ArrayList expiredEvents = new ArrayList(expiredProperties.size());
            for (ConditionalUserProperty property : expiredProperties) {
                if (property != null) {
                    getLogger().PRN.log("User property expired", property.appId, appService.pRN.AuN(property.userAttribute.name), property.userAttribute.getValue());
                    checkInitialized(database);
                    database.deleteUserAttribute(appId, property.userAttribute.name);
                    if (property.expiredEvent != null) {
                        expiredEvents.add(property.expiredEvent);
                    }
                    checkInitialized(database);
                    database.deleteConditionalProperty(appId, property.userAttribute.name);
                }
            }
            Iterator eventIterator = expiredEvents.iterator();
            while (eventIterator.hasNext()) {
                EventRecord expiredEvent = (EventRecord) eventIterator.next();
                processEvent(new EventRecord(expiredEvent, currentTime), registration);
            }
            checkInitialized(database);
            String eventName = currentEvent.name;
            com.google.android.gms.common.internal.CoY_2.auX(appId);
            com.google.android.gms.common.internal.CoY_2.auX(eventName);
            database.aUM();
            database.ensureActive();

            List<ConditionalUserProperty> triggeredProperties;
            if (currentTime < 0L) {
                ((com.google.android.gms.measurement.internal.CoB_2) database.services).COZ().pRn.log("Invalid time querying triggered conditional properties", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), ((com.google.android.gms.measurement.internal.CoB_2) database.services).pRN.AUZ(eventName), currentTime);
                triggeredProperties = Collections.emptyList();
            } else {
                // This is the inverse of the timeout query: untriggered, waiting on this event
                // name, and still within trigger_timeout.
                triggeredProperties = database.queryConditionalProperties("active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout", new String[]{appId, eventName, String.valueOf(currentTime)});
            }

            ArrayList triggeredEvents = new ArrayList(triggeredProperties.size());
            for (ConditionalUserProperty property : triggeredProperties) {
                if (property != null) {
                    UserAttributeEntry entry = new UserAttributeEntry(
                        (String) Objects.requireNonNull(property.appId, "null reference"),
                        property.origin,
                        property.userAttribute.name,
                        currentTime,
                        Objects.requireNonNull(property.userAttribute.getValue(), "null reference")
                    );
                    checkInitialized(database);
                    if (database.saveUserAttribute(entry)) {
                        getLogger().PRN.log("User property triggered", property.appId, appService.pRN.AuN(entry.name), entry.value);
                    } else {
                        getLogger().NUL.log("Too many active user properties, ignoring", com.google.android.gms.measurement.internal.CoY_2.nUR(property.appId), appService.pRN.AuN(entry.name), entry.value);
                    }
                    if (property.triggeredEvent != null) {
                        triggeredEvents.add(property.triggeredEvent);
                    }
                    // The stored attribute takes the current event's time as its set timestamp.
                    // The property is then saved as active, so later calls treat it as triggered
                    // rather than pending.
                    property.userAttribute = new UserAttribute(entry);
                    property.active = true;
                    checkInitialized(database);
                    database.saveConditionalProperty(property);
                }
            }
            // The incoming event is logged before the events its triggers raised.
            processEvent(currentEvent, registration);
            Iterator eventIterator2 = triggeredEvents.iterator();
            while (eventIterator2.hasNext()) {
                EventRecord triggeredEvent = (EventRecord) eventIterator2.next();
                processEvent(new EventRecord(triggeredEvent, currentTime), registration);
            }
            checkInitialized(database);
            database.setTransactionSuccessful();
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    public final void ensureInitialized() {
        // Every entry point below calls this first, so calling before initialization fails fast
        // instead of touching an unset database.
        if (!initialized2) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    @Override
    public final Clock getClock() {
        Objects.requireNonNull(appService, "null reference");
        return appService.PRN;
    }

    public final void setConsent(String appId, ConsentSettings consentSettings) {
        getScheduler().aUM();
        ensureInitialized();
        // The in-memory map is updated before the database write, so it keeps the new settings
        // even when the insert fails or throws.
        this.consentSettings.put(appId, consentSettings);
        checkInitialized(database);
        Objects.requireNonNull(appId, "null reference");
        database.aUM();
        database.ensureActive();
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", appId);
        contentValues.put("consent_state", consentSettings.serialize());
        try {
            // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE, so a clashing row is replaced
            // instead of failing the insert. A return of -1 means no row was written.
            long changedRows = database.getWritableDatabase().insertWithOnConflict("consent_settings", null, contentValues, 5);
            if (changedRows == -1) {
                ((com.google.android.gms.measurement.internal.CoB_2) database.services).COZ().NUL.log("Failed to insert/update consent setting (got -1). appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId));
            }
        } catch (SQLiteException e) {
            ((com.google.android.gms.measurement.internal.CoB_2) database.services).COZ().NUL.log("Error storing consent setting. appId, error", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), (Object) e);
        }
    }

    public final void clearConditionalProperty(ConditionalUserProperty property, AppRegistration registration) {
        Objects.requireNonNull(property, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(property.appId);
        Objects.requireNonNull(property.userAttribute, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(property.userAttribute.name);
        getScheduler().aUM();
        ensureInitialized();
        if (!hasEventPayload(registration)) {
            return;
        }
        if (!registration.measurementEnabled) {
            updateAppRecord(registration);
            return;
        }
        checkInitialized(database);
        database.beginTransaction();
        try {
            updateAppRecord(registration);
            String appId = property.appId;
            Objects.requireNonNull(appId, "null reference");
            checkInitialized(database);
            // The lookup happens after updateAppRecord, inside the same transaction.
            ConditionalUserProperty existingProperty = database.getConditionalProperty(appId, property.userAttribute.name);
            EventRecord propertyToSave;

            if (existingProperty != null) {
                getLogger().pRN.log("Removing conditional user property", property.appId, appService.pRN.AuN(property.userAttribute.name));
                checkInitialized(database);
                database.deleteConditionalProperty(appId, property.userAttribute.name);
                // The user attribute exists only once the property has triggered, so it is deleted
                // only for an active property.
                if (existingProperty.active) {
                    checkInitialized(database);
                    database.deleteUserAttribute(appId, property.userAttribute.name);
                }
                if (property.expiredEvent != null) {
                    EventParams params = property.expiredEvent.params;
                    Object paramBundle = params != null ? params.toBundle() : null;
                    com.google.android.gms.measurement.internal.nUR_2 measurementUtils = getMeasurementUtils();
                    Objects.requireNonNull(property.expiredEvent, "null reference");
                    // The expired event takes its origin from the stored property, not from the
                    // one passed in.
                    propertyToSave = measurementUtils.com7(appId, property.expiredEvent.name, (Bundle) paramBundle, existingProperty.origin, property.expiredEvent.timestamp, true, true);
                    Objects.requireNonNull(propertyToSave, "null reference");
                    processEvent(propertyToSave, registration);
                }
            } else {
                // A missing property is only logged, and the transaction still commits.
                getLogger().pRn.log("Conditional user property doesn't exist", com.google.android.gms.measurement.internal.CoY_2.nUR(property.appId), appService.pRN.AuN(property.userAttribute.name));
            }
            checkInitialized(database);
            database.setTransactionSuccessful();
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    public final ConfigValues getFlags() {
        Objects.requireNonNull(appService, "null reference");
        return appService.prn;
    }

    public final String generateInstanceId(ConsentSettings consentSettings) {
        if (consentSettings.allowsInstanceId()) {
            byte[] bytes = new byte[16];
            getMeasurementUtils().NuE().nextBytes(bytes);
            // BigInteger with signum 1 reads the 16 bytes as a non-negative 128-bit number, and
            // %032x zero-pads it to exactly 32 hex digits. For example, fifteen zero bytes
            // followed by 0x01 give 31 zeros and a trailing "1", not "1".
            return String.format(Locale.US, "%032x", new BigInteger(1, bytes));
        }
        return null;
    }

    public final AppDatabase getDatabaseHelper() {
        checkInitialized(database);
        return database;
    }

    public final void handleConfigResponse(String appId, int responseCode, Throwable throwable, byte[] responseBody, Map<String, List<String>> headers) {
        getScheduler().aUM();
        ensureInitialized();
        com.google.android.gms.common.internal.CoY_2.auX(appId);
        boolean isSuccess = false;
        try {
            // A null body is treated as zero bytes. The size logs as 0, and the remote config
            // store never receives a null array on success.
            byte[] responseBytes = responseBody == null ? new byte[0] : responseBody;
            getLogger().PRN.log("onConfigFetched. Response size", Integer.valueOf(responseBytes.length));
            checkInitialized(database);
            database.beginTransaction();
            try {
                checkInitialized(database);
                AppMetadata appMetadata = database.getApp(appId);
                // A fetch counts as successful only for 200, 204 or 304 without an error.
                if (responseCode != 200 && responseCode != 204) {
                    if (responseCode == 304) {
                        isSuccess = throwable == null;
                        responseCode = 304;
                    }
                } else {
                    isSuccess = throwable == null;
                }
                if (appMetadata == null) {
                    getLogger().pRn.log("App does not exist in onConfigFetched. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId));
                } else {
                    // A 404 is not treated as a failure. It falls through to the success branch
                    // and yields an empty config rather than a recorded failure time.
                    if (!isSuccess && responseCode != 404) {
                        appMetadata.setConfigFailedTime(getClock().currentTimeMillis());
                        checkInitialized(database);
                        database.saveApp(appMetadata);
                        getLogger().PRN.log("Fetching config failed. code, error", Integer.valueOf(responseCode), throwable);
                        checkInitialized(configStore);
                        configStore.aUM();
                        configStore.configs.put(appId, null);
                        appDataManager.lastConfigFailure.set(getClock().currentTimeMillis());
                        // 503 and 429 also record a backoff time, in addition to the general
                        // failure time set just above.
                        if (responseCode == 503 || responseCode == 429) {
                            appDataManager.lastConfigBackoff.set(getClock().currentTimeMillis());
                        }
                        scheduleUpload();
                    } else {
                        List<String> etagValues = headers == null ? null : headers.get("Last-Modified");
                        // Only the first Last-Modified value is passed on. A missing header, a
                        // null map or an empty list gives null.
                        String lastModifiedHeader = etagValues != null && etagValues.size() > 0 ? etagValues.get(0) : null;
                        // A 404 or 304 keeps whatever config is already stored. Only when none is
                        // stored is an empty config processed, so later reads find one.
                        if (responseCode == 404 || responseCode == 304) {
                            checkInitialized(configStore);
                            if (configStore.fetchConfig(appId) == null) {
                                checkInitialized(configStore);
                                configStore.processRemoteConfig(appId, null, null);
                            }
                        } else {
                            checkInitialized(configStore);
                            configStore.processRemoteConfig(appId, responseBytes, lastModifiedHeader);
                        }
                        appMetadata.setConfigFetchedTime(getClock().currentTimeMillis());
                        checkInitialized(database);
                        database.saveApp(appMetadata);
                        if (responseCode == 404) {
                            getLogger().prN.log("Config not found. Using empty config. appId", appId);
                        } else {
                            getLogger().PRN.log("Successfully fetched config. Got network response. code, size", Integer.valueOf(responseCode), Integer.valueOf(responseBytes.length));
                        }
                        checkInitialized(appFlags);
                        // Uploads immediately only when appFlags.cOP() holds and events are
                        // waiting. Otherwise the next upload is scheduled.
                        if (appFlags.cOP() && hasPendingEvents()) {
                            uploadEvents();
                        } else {
                            scheduleUpload();
                        }
                    }
                }
                checkInitialized(database);
                database.setTransactionSuccessful();
            } finally {
                checkInitialized(database);
                database.endTransaction();
            }
        } finally {
            // Runs even if the transaction throws, so a later config fetch is not blocked by a
            // stale in-progress flag.
            configFetchInProgress = false;
            stopUploading();
        }
    }

    public final void resetAppData(AppRegistration registration) {
        // The pending ids are rebuilt as a new list from the backup, so later changes to
        // pendingEventIds leave the backup untouched.
        if (pendingIdsBackup != null) {
            this.pendingEventIds = new ArrayList<>();
            this.pendingEventIds.addAll(pendingIdsBackup);
        }
        AppDatabase database2 = database;
        checkInitialized(database2);
        String appId = registration.appId;
        Objects.requireNonNull(appId, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(appId);
        database2.aUM();
        database2.ensureActive();
        try {
            SQLiteDatabase db = database2.getWritableDatabase();
            String[] args = {appId};
            // The row counts from all ten per-app tables are summed only for the log message.
            int totalRows = db.delete("apps", "app_id=?", args)
                          + db.delete("events", "app_id=?", args)
                          + db.delete("user_attributes", "app_id=?", args)
                          + db.delete("conditional_properties", "app_id=?", args)
                          + db.delete("raw_events", "app_id=?", args)
                          + db.delete("raw_events_metadata", "app_id=?", args)
                          + db.delete("queue", "app_id=?", args)
                          + db.delete("audience_filter_values", "app_id=?", args)
                          + db.delete("main_event_params", "app_id=?", args)
                          + db.delete("default_event_params", "app_id=?", args);
            if (totalRows > 0) {
                ((com.google.android.gms.measurement.internal.CoB_2) database2.services).COZ().PRN.log("Reset analytics data. app, records", appId, Integer.valueOf(totalRows));
            }
        } catch (SQLiteException e) {
            ((com.google.android.gms.measurement.internal.CoB_2) database2.services).COZ().NUL.log("Error resetting analytics data. appId, error", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), e);
        }
        // Re-registration happens only for apps with measurement enabled.
        if (registration.measurementEnabled) {
            handleAppUpdate(registration);
        }
    }

    /**
     * Builds a registration from stored app data. Returns null when the app is unknown or has an
     * empty version.
     */
    public final AppRegistration loadAppInfo(String appId) {
        checkInitialized(database);
        AppMetadata appMetadata = database.getApp(appId);
        if (appMetadata == null || TextUtils.isEmpty(appMetadata.getAppVersion())) {
            getLogger().pRN.log("No app data available; dropping", appId);
            return null;
        }
        Boolean isDebug = matchesAppVersion(appMetadata);
        // Only an explicit false drops the app. A null result lets it through.
        if (isDebug != null && !isDebug.booleanValue()) {
            getLogger().NUL.log("App version does not match; dropping. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId));
            return null;
        }
        String appInstanceId = appMetadata.getAppInstanceId();
        String appVersion = appMetadata.getAppVersion();
        long appVersionNum = appMetadata.getAppVersionNum();
        String appId2 = appMetadata.getAppId2();
        long ga = appMetadata.getGa();
        long gMEV2AppId = appMetadata.getGmev2AppId();
        boolean uploadQueueSuccessful = appMetadata.isUploadQueueSuccessful();
        String fetchAppGMPAppId = appMetadata.getFetchAppGmpAppId();
        long appInstallDateInMicros = appMetadata.getAppInstallDateInMicros();
        boolean adsEnabled = appMetadata.isAdsEnabled();
        String gMPAppId = appMetadata.getGmpAppId();
        appMetadata.service.AUZ().aUM();
        Boolean isMeasurementEnabled = appMetadata.measurementEnabled;
        long firebaseInstanceId = appMetadata.getFirebaseInstanceId();
        List<String> targetingIds = appMetadata.getTargetingIds();
        ExtraAppFieldFlag.load();
        // The second instance id is filled in only when the extra app field flag is on for this
        // app.
        String appInstanceId2 = getFlags().isEnabled(appId, FeatureFlags.extraAppField) ? appMetadata.getAppInstanceId2() : null;
        String defaultConsentState = getConsentSettings(appId).serialize();
        return new AppRegistration(appId, appInstanceId, appVersion, appVersionNum, appId2, ga, gMEV2AppId, null, uploadQueueSuccessful, false, fetchAppGMPAppId, appInstallDateInMicros, 0L, 0, adsEnabled, false, gMPAppId, isMeasurementEnabled, firebaseInstanceId, targetingIds, appInstanceId2, defaultConsentState);
    }

}
