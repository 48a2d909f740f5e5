package app.measurement;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import app.callbacks.ControllerErrorListener;
import app.config2.Annotation;
import app.config2.AnnotationFactory;
import app.config2.ConfigSetup;
import app.config2.Message;
import app.config2.MessageBuilder;
import app.config2.SdkSetup;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppDataController implements AppServices {
    public AppDataManager appDataManager;
    public AppDatabase database;
    public List<Runnable> pendingTasks;
    public NetworkBroadcastReceiver configCache;
    public FileChannel fileChannel;
    public FileLock fileLock;
    public long lastUploadTime;
    public boolean initialized;
    public int retryCount;
    public final EventErrorListener eventListener = new ControllerErrorListener(this);
    public final com.google.android.gms.measurement.internal.CoB_2 appService;
    public final com.google.android.gms.measurement.internal.cOP_2 appFlags;
    public final com.google.android.gms.measurement.internal.NuE_2 eventUtils;
    public final RemoteConfigStore configStore;

    /**
     * Stores one event for an app. It validates the app, drops blocked events, applies daily and
     * per-name limits, keeps "_ltv_" lifetime values for purchases, writes the metadata and raw
     * event rows, then schedules an upload. app must be non-null with a non-empty appId, or
     * Preconditions throws before anything is read.
     */
    public final void processEvent(EventRecord event, AppRegistration app) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(app);
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(app.appId);
        final long startTime = System.nanoTime();
        getScheduler().aUM();
        verifyInitialized();
        final String appId = app.appId;
        checkInitialized(this.eventUtils);
        if (!com.google.android.gms.measurement.internal.NuE_2.cOP(event, app)) {
            return;
        }
        // With tracking disabled, only the app record is refreshed. Nothing is stored and no
        // upload is scheduled.
        if (!app.trackingEnabled) {
            updateAppRecord(app);
        } else {
            RemoteConfigStore configStore = this.configStore;
            checkInitialized(configStore);
            // A blocked event is never stored. Error 11 is reported only when neither upload
            // blacklist applies, and never for "_err", so dropping an error event does not raise
            // another one.
            if (configStore.isEventBlacklisted(appId, event.name)) {
                getLogger().nuF().aUx("Dropping blocked event. appId",
                    com.google.android.gms.measurement.internal.CoY_2.nUR(appId),
                    appService.nuF().AUZ(event.name));
                RemoteConfigStore configStore2 = this.configStore;
                checkInitialized(configStore2);
                if (!configStore2.isUploadBlacklistedInternal(appId)) {
                    RemoteConfigStore configStore3 = this.configStore;
                    checkInitialized(configStore3);
                    if (!configStore3.isUploadBlacklistedPublic(appId)) {
                        if (!"_err".equals(event.name)) {
                            getMeasurementUtils().NUL(this.eventListener, appId, 11, "_ev", event.name, 0);
                            return;
                        }
                        return;
                    }
                }
                AppDatabase blockedDatabase = this.database;
                checkInitialized(blockedDatabase);
                AppMetadata blockedApp = blockedDatabase.getAppMetadata(appId);
                if (blockedApp != null) {
                    // The refresh clock starts from whichever is later, the last successful fetch
                    // or the last failed one. Math.abs makes a clock that moved backwards count as
                    // elapsed too. For example, fetched 1000, failed 5000 and now 9000 gives
                    // elapsed 4000.
                    long lastFetch = Math.max(blockedApp.getConfigFetchedTime(), blockedApp.getConfigFailedTime());
                    long elapsed = Math.abs(getClock().currentTime() - lastFetch);
                    getFlags();
                    if (elapsed > ConfigKeys.CONFIG_REFRESH_INTERVAL.get(null).longValue()) {
                        getLogger().coV().aux("Fetching config for blocked app");
                        fetchConfig(blockedApp);
                    }
                }
                return;
            }
            // After NUI runs with the app's event limit, the event is rebuilt from the batch.
            // Every later step reads the rebuilt record, not the argument.
            EventBatch eventBatch = EventBatch.create(event);
            getMeasurementUtils().NUI(eventBatch, getFlags().getEventLimit(appId));
            event = eventBatch.toEventRecord();
            if (Log.isLoggable(getLogger().NuU(), 2)) {
                getLogger().cOC().Aux("Logging event", appService.nuF().aUx(event));
            }
            AppDatabase database = this.database;
            checkInitialized(database);
            // Every exit from the try, whether a return or an exception, reaches endOperation in
            // the finally.
            database.startSession();
            try {
                updateAppRecord(app);
                ConfigSetup.ensureLoaded();
                // While LOG_EVENTS_FLAG is off and TRACK_EVENTS_FLAG is on, "_lair" is removed on
                // every event.
                if (!getFlags().isFeatureEnabled(null, ConfigKeys.LOG_EVENTS_FLAG) && getFlags().isFeatureEnabled(null, ConfigKeys.TRACK_EVENTS_FLAG)) {
                    AppDatabase database2 = this.database;
                    checkInitialized(database2);
                    database2.removeUserAttribute(app.appId, "_lair");
                }
                boolean equals = "ecommerce_purchase".equals(event.name) ||
                                 "purchase".equals(event.name) ||
                                 "refund".equals(event.name);
                if ("_iap".equals(event.name) || equals) {
                    String string = event.params.getString("currency");
                    long j;
                    if (equals) {
                        // Purchase and refund amounts become fixed-point millionths, e.g. 4.99
                        // gives 4,990,000 and a refund gives -4,990,000. If the double value is 0
                        // the long value is scaled instead. "_iap" uses the long value unscaled.
                        double d = event.params.getDouble() * 1000000.0D;
                        if (d == 0.0d) {
                            d = ((double) event.params.getLong().longValue()) * 1000000.0D;
                        }
                        // Math.round would clamp values outside the long range, so these are
                        // dropped instead. NaN fails both comparisons and is dropped as well.
                        if (!(d <= 9.223372036854776E18d) || !(d >= -9.223372036854776E18d)) {
                            getLogger().nuF().aUx("Data lost. Currency value is too big. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), d);
                            AppDatabase database3 = this.database;
                            checkInitialized(database3);
                            database3.discardPending();
                            return;
                        }
                        j = Math.round(d);
                        if ("refund".equals(event.name)) {
                            j = -j;
                        }
                    } else {
                        j = event.params.getLong();
                    }
                    if (!TextUtils.isEmpty(string)) {
                        // Locale.US keeps the uppercasing independent of the device locale. Only
                        // three-letter codes get an attribute such as "_ltv_USD". Any other
                        // currency skips the lifetime value, but the event itself is still
                        // processed.
                        String upperCase = string.toUpperCase(Locale.US);
                        if (upperCase.matches("[A-Z]{3}")) {
                            String concat = upperCase.length() != 0 ? "_ltv_".concat(upperCase) : new String("_ltv_");
                            AppDatabase database4 = this.database;
                            checkInitialized(database4);
                            UserAttributeEntry userAttribute = database4.getUserAttribute(appId, concat);
                            UserAttributeEntry attributeEntry;
                            if (userAttribute != null && (userAttribute.value instanceof Long)) {
                                // An existing Long total is accumulated. For example, 10,000,000 +
                                // 4,990,000 gives 14,990,000. Any other stored type is replaced as
                                // if new.
                                attributeEntry = new UserAttributeEntry(appId, event.origin, concat, getClock().currentTime(), ((Long) userAttribute.value).longValue() + j);
                            } else {
                                AppDatabase database5 = this.database;
                                checkInitialized(database5);
                                int maxCurrencyProperties = getFlags().getInt(appId, ConfigKeys.MAX_CURRENCY_TRACKED) - 1;
                                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId);
                                database5.beginTransaction();
                                database5.ensureOpen();
                                try {
                                    // Keeps the newest MAX_CURRENCY_TRACKED - 1 "_ltv_" attributes
                                    // so the new currency fits, and deletes up to 10 beyond that.
                                    // For example, with a maximum of 5 the offset is 4: the 4
                                    // newest stay and the 5th to 14th newest are deleted. A
                                    // pruning failure is only logged.
                                    database5.getWritableDatabase().execSQL("delete from user_attributes where app_id=? and name in (select name from user_attributes where app_id=? and name like '_ltv_%' order by set_timestamp desc limit ?,10);", new String[]{appId, appId, String.valueOf(maxCurrencyProperties)});
                                } catch (SQLiteException e) {
                                    ((com.google.android.gms.measurement.internal.CoB_2) database5.owner).COZ().CoB().aUx("Error pruning currencies. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), e);
                                }
                                attributeEntry = new UserAttributeEntry(appId, event.origin, concat, getClock().currentTime(), j);
                            }
                            AppDatabase database6 = this.database;
                            checkInitialized(database6);
                            if (!database6.storeUserAttribute(attributeEntry)) {
                                getLogger().CoB().AUZ("Too many unique user properties are set. Ignoring user property. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), appService.nuF().AuN(attributeEntry.name), attributeEntry.value);
                                getMeasurementUtils().NUL(this.eventListener, appId, 9, null, null, 0);
                            }
                        }
                    }
                }
                boolean isPublicEvent = com.google.android.gms.measurement.internal.nUR_2.cOME(event.name);
                boolean isError = "_err".equals(event.name);
                getMeasurementUtils();
                BundleHolder bundleHolder = event.params;
                long count;
                if (bundleHolder == null) {
                    count = 0L;
                } else {
                    // The event's weight toward the daily counts is 1 plus the length of every
                    // Parcelable[] param. An event holding an array of 3 bundles counts as 4, and
                    // null params count as 1.
                    Iterator<String> it = bundleHolder.data.keySet().iterator();
                    count = 0L;
                    while (it.hasNext()) {
                        Object value = bundleHolder.getValue(it.next());
                        if (value instanceof Parcelable[]) {
                            count += (long) ((Parcelable[]) value).length;
                        }
                    }
                }
                long j3 = count + 1;
                AppDatabase database7 = this.database;
                checkInitialized(database7);
                EventTotals countEvents = database7.countEvents(getUploadDay(), appId, j3, true, isPublicEvent, false, isError, false);
                long total = countEvents.total;
                getFlags();
                // The event is dropped once the day's total passes MAX_EVENTS_PER_SESSION. Logging
                // happens only at excess 1, 1001, 2001 and so on, so a flood of events produces a
                // few log lines rather than one per event.
                long intValue = total - ConfigKeys.MAX_EVENTS_PER_SESSION.get(null).intValue();
                if (intValue > 0) {
                    if (intValue % 1000 == 1) {
                        getLogger().CoB().aUx("Data loss. Too many events logged. appId, count", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), countEvents.total);
                    }
                    AppDatabase database8 = this.database;
                    checkInitialized(database8);
                    database8.discardPending();
                    return;
                }
                if (isPublicEvent) {
                    long publicTotal = countEvents.publicTotal;
                    getFlags();
                    long intValue2 = publicTotal - ConfigKeys.MAX_PUBLIC_EVENTS.get(null).intValue();
                    // Public events have their own cap. Going over it also reports error 16 with
                    // the event name under "_ev".
                    if (intValue2 > 0) {
                        if (intValue2 % 1000 == 1) {
                            getLogger().CoB().aUx("Data loss. Too many public events logged. appId, count", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), countEvents.publicTotal);
                        }
                        getMeasurementUtils().NUL(this.eventListener, appId, 16, "_ev", event.name, 0);
                        AppDatabase database9 = this.database;
                        checkInitialized(database9);
                        database9.discardPending();
                        return;
                    }
                }
                if (isError) {
                    // The error-event cap is clamped to 0..1,000,000, and only the first excess
                    // error event is logged.
                    long j6 = countEvents.errorTotal - Math.max(0, Math.min(1000000, getFlags().getInt(app.appId, ConfigKeys.MAX_ERROR_EVENTS)));
                    if (j6 > 0) {
                        if (j6 == 1) {
                            getLogger().CoB().aUx("Too many error events logged. appId, count", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), countEvents.errorTotal);
                        }
                        AppDatabase database10 = this.database;
                        checkInitialized(database10);
                        database10.discardPending();
                        return;
                    }
                }
                Bundle bundle = event.params.toBundle();
                getMeasurementUtils().prn(bundle, "_o", event.origin);
                if (getMeasurementUtils().cOm2(appId)) {
                    // An "_r" key here makes the raw event realtime further down.
                    getMeasurementUtils().prn(bundle, "_dbg", 1L);
                    getMeasurementUtils().prn(bundle, "_r", 1L);
                }
                if ("_s".equals(event.name)) {
                    AppDatabase database11 = this.database;
                    checkInitialized(database11);
                    // Session-start events carry the stored "_sno" only when it is a Long.
                    UserAttributeEntry userAttribute2 = database11.getUserAttribute(app.appId, "_sno");
                    if (userAttribute2 != null && (userAttribute2.value instanceof Long)) {
                        getMeasurementUtils().prn(bundle, "_sno", userAttribute2.value);
                    }
                }
                AppDatabase database12 = this.database;
                checkInitialized(database12);
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId);
                database12.beginTransaction();
                database12.ensureOpen();
                // Keeps only the newest N raw_events rows for this app by rowid, with N clamped to
                // 0..1,000,000. In SQLite "limit -1 offset ?" means "no limit, skip N". For
                // example, with N = 1000 and 1005 stored rows, the 5 oldest are deleted. With N =
                // 0 every stored row for the app goes. The trim runs before the new insert, so the
                // table can hold N + 1 rows afterwards.
                String valueOf = String.valueOf(Math.max(0, Math.min(1000000, ((com.google.android.gms.measurement.internal.CoB_2) database12.owner).COR().getInt(appId, ConfigKeys.MAX_EVENTS_STORED))));
                long delete = 0;
                try {
                    delete = database12.getWritableDatabase().delete("raw_events", "rowid in (select rowid from raw_events where app_id=? order by rowid desc limit -1 offset ?)", new String[]{appId, valueOf});
                } catch (SQLiteException e2) {
                    ((com.google.android.gms.measurement.internal.CoB_2) database12.owner).COZ().CoB().aUx("Error deleting over the limit events. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), e2);
                }
                if (delete > 0) {
                    getLogger().nuF().aUx("Data lost. Too many events stored on disk, deleted. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), delete);
                }
                EventEnvelope eventEnvelope = new EventEnvelope(appService, event.origin, appId, event.name, event.timestamp, 0L, bundle);
                AppDatabase database13 = this.database;
                checkInitialized(database13);
                EventCount eventEntry = database13.getEventEntry(appId, eventEnvelope.name);
                EventCount updatedEntry;
                if (eventEntry == null) {
                    AppDatabase database14 = this.database;
                    checkInitialized(database14);
                    // A new name is refused only for public events once the app has reached
                    // getMaxEventNames distinct names. A non-public name is counted past that
                    // limit.
                    if (database14.getEventNameCount(appId) >= getFlags().getMaxEventNames(appId) && isPublicEvent) {
                        getLogger().CoB().AUZ("Too many event names used, ignoring event. appId, name, supported count", com.google.android.gms.measurement.internal.CoY_2.nUR(appId), appService.nuF().AUZ(eventEnvelope.name), getFlags().getMaxEventNames(appId));
                        getMeasurementUtils().NUL(this.eventListener, appId, 8, null, null, 0);
                        return;
                    }
                    updatedEntry = new EventCount(appId, eventEnvelope.name, 0L, 0L, 0L, eventEnvelope.timestamp, 0L, null, null, null, null);
                } else {
                    eventEnvelope = eventEnvelope.merge(appService, eventEntry.params);
                    updatedEntry = eventEntry.update(eventEnvelope.timestamp);
                }
                AppDatabase database15 = this.database;
                checkInitialized(database15);
                database15.storeEventCount(updatedEntry);
                getScheduler().aUM();
                verifyInitialized();
                com.google.android.gms.common.internal.Preconditions.checkNotNull(eventEnvelope);
                com.google.android.gms.common.internal.Preconditions.checkNotNull(app);
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(eventEnvelope.appId);
                com.google.android.gms.common.internal.Preconditions.aux(eventEnvelope.appId.equals(app.appId));
                MessageBuilder create = Message.create();
                create.clearAnnotations();
                create.clearHeaders();
                if (!TextUtils.isEmpty(app.appId)) {
                    create.setScope(app.appId);
                }
                if (!TextUtils.isEmpty(app.firebaseAppId)) {
                    create.setSource(app.firebaseAppId);
                }
                if (!TextUtils.isEmpty(app.appInstanceId)) {
                    create.setToken(app.appInstanceId);
                }
                // A priorityValue equal to Integer.MIN_VALUE is left unset. Any other value is
                // narrowed to int.
                if (app.priorityValue != -2147483648L) {
                    create.setPriority((int) app.priorityValue);
                }
                create.setPlatform(app.platform);
                if (!TextUtils.isEmpty(app.userId)) {
                    create.setUser(app.userId);
                }
                String str = app.appId;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(str);
                create.setUnit(getConsentSettings(str).withDefaults(ConsentSettings.parse(app.consentString)).toConsentString());
                SdkSetup.ensureLoaded();
                // With ENABLE_REGION on, gaId is used only without a region, and appKey only when
                // both region and title are empty. With the flag off, appKey needs only an empty
                // region.
                if (getFlags().isFeatureEnabled(app.appId, ConfigKeys.ENABLE_REGION)) {
                    if (TextUtils.isEmpty(create.getRegion()) && !TextUtils.isEmpty(app.gaId)) {
                        create.setPath(app.gaId);
                    }
                    if (TextUtils.isEmpty(create.getRegion()) && TextUtils.isEmpty(create.getTitle()) && !TextUtils.isEmpty(app.appKey)) {
                        create.setKey(app.appKey);
                    }
                } else if (TextUtils.isEmpty(create.getRegion()) && !TextUtils.isEmpty(app.appKey)) {
                    create.setKey(app.appKey);
                }
                // An expiry of 0 is left unset.
                if (app.expiry != 0) {
                    create.setCreated(app.expiry);
                }
                create.setDeadline(app.trackingStart);
                com.google.android.gms.measurement.internal.NuE_2 measurementParams = this.eventUtils;
                checkInitialized(measurementParams);
                // Only "measurement.id." keys are read. Zero and unparsable values are skipped,
                // and reading stops once MAX_EXPERIMENT_IDS ids are collected, keeping the one
                // that reached the cap. An empty result adds nothing.
                Map<String, String> metaData = ConfigKeys.readMap(measurementParams.nuY.appService.COX());
                List<Integer> arrayList;
                if (metaData == null || metaData.size() == 0) {
                    arrayList = null;
                } else {
                    List<Integer> arrayList2 = new ArrayList<>();
                    int intValue3 = ConfigKeys.MAX_EXPERIMENT_IDS.get(null).intValue();
                    for (Map.Entry<String, String> entry : metaData.entrySet()) {
                        if (entry.getKey().startsWith("measurement.id.")) {
                            try {
                                int parseInt = Integer.parseInt(entry.getValue());
                                if (parseInt != 0) {
                                    arrayList2.add(Integer.valueOf(parseInt));
                                    if (arrayList2.size() >= intValue3) {
                                        ((com.google.android.gms.measurement.internal.CoB_2) measurementParams.NUT).COZ().nuF().Aux("Too many experiment IDs. Number of IDs", arrayList2.size());
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                ((com.google.android.gms.measurement.internal.CoB_2) measurementParams.NUT).COZ().nuF().Aux("Experiment ID NumberFormatException", e);
                            }
                        }
                    }
                    arrayList = arrayList2.size() != 0 ? arrayList2 : null;
                }
                if (arrayList != null) {
                    create.addAllIds(arrayList);
                }
                String str2 = app.appId;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(str2);
                ConsentSettings useDefaults = getConsentSettings(str2).withDefaults(ConsentSettings.parse(app.consentString));
                // The ad id pair is set only with granted consent, a non-empty first value and
                // adIdReportingEnabled. The flag goes in only when it is non-null.
                if (useDefaults.isAnyGranted()) {
                    Pair configValue = this.appDataManager.getConfigValue(app.appId, useDefaults);
                    if (!TextUtils.isEmpty((CharSequence) configValue.first) && app.adIdReportingEnabled) {
                        create.setAnnotationPair((String) configValue.first);
                        if (configValue.second != null) {
                            create.setRequired((Boolean) configValue.second);
                        }
                    }
                }
                appService.coV().coU();
                create.setModel(Build.MODEL);
                appService.coV().coU();
                create.setTitle(Build.VERSION.RELEASE);
                create.setVersion((int) appService.coV().CoB());
                create.setSubject(appService.coV().cOC());
                ConfigValues flags = getFlags();
                ConfigFlag<Boolean> enablePriority = ConfigKeys.ENABLE_PRIORITY;
                // The budget is sent only while ENABLE_PRIORITY is off, and the same gate applies
                // when app metadata is first created.
                if (!flags.isFeatureEnabled(null, enablePriority)) {
                    create.setBudget(app.budget);
                }
                if (appService.aUx()) {
                    create.getAppId();
                    if (!TextUtils.isEmpty(null)) {
                        create.resetInternal();
                        throw null;
                    }
                }
                AppDatabase database16 = this.database;
                checkInitialized(database16);
                AppMetadata appMetadata = database16.getAppMetadata(app.appId);
                // App metadata is created and persisted on the first event for the app. gaId is
                // filled only when consent grants something.
                if (appMetadata == null) {
                    appMetadata = new AppMetadata(appService, app.appId);
                    appMetadata.setInstanceId(generateInstanceId(useDefaults));
                    appMetadata.setFirstOpen(app.firstOpen);
                    appMetadata.setVersion(app.userId);
                    if (useDefaults.isAnyGranted()) {
                        appMetadata.setGaId(this.appDataManager.getAppInstanceId(app.appId));
                    }
                    appMetadata.setLastCall(0L);
                    appMetadata.setLastUpdate(0L);
                    appMetadata.setFetchCount(0L);
                    appMetadata.setPackageName(app.appInstanceId);
                    appMetadata.setAdsAppId(app.priorityValue);
                    appMetadata.setGmpAppId(app.firebaseAppId);
                    appMetadata.setLatitude(app.platform);
                    appMetadata.setLongitude(app.expiry);
                    appMetadata.setFetchedAt(app.trackingEnabled);
                    if (!getFlags().isFeatureEnabled(null, enablePriority)) {
                        appMetadata.setTrackingStart(app.budget);
                    }
                    appMetadata.setAppStartTime(app.trackingStart);
                    AppDatabase database17 = this.database;
                    checkInitialized(database17);
                    database17.updateAppMetadata(appMetadata);
                }
                // The stored description is sent only when consent allows it.
                if (useDefaults.hasDescription() && !TextUtils.isEmpty(appMetadata.getDescription())) {
                    str2 = appMetadata.getDescription();
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(str2);
                    create.setDescription(str2);
                }
                if (!TextUtils.isEmpty(appMetadata.getToken())) {
                    valueOf = appMetadata.getToken();
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(valueOf);
                    create.setAppToken(valueOf);
                }
                AppDatabase database18 = this.database;
                checkInitialized(database18);
                List<UserAttributeEntry> userAttributes = database18.getUserAttributes(app.appId);
                for (int i = 0; i < userAttributes.size(); i++) {
                    Annotation create2 = AnnotationFactory.create();
                    create2.setKey(userAttributes.get(i).name);
                    create2.setValue(userAttributes.get(i).origin);
                    com.google.android.gms.measurement.internal.NuE_2 measurementParams2 = this.eventUtils;
                    checkInitialized(measurementParams2);
                    measurementParams2.COm2(create2, userAttributes.get(i).value);
                    create.addAnnotation(create2);
                }
                storeRawEvent:
                {
                    long fingerprint;
                    try {
                        Message message = create.build();
                        AppDatabase database19 = this.database;
                        checkInitialized(database19);
                        database19.beginTransaction();
                        database19.ensureOpen();
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(message);
                        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(message.appId());
                        byte[] bytes = message.toBytes();
                        com.google.android.gms.measurement.internal.NuE_2 measurementParams3 = database19.controller.eventUtils;
                        checkInitialized(measurementParams3);
                        fingerprint = measurementParams3.nUH(bytes);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("app_id", message.appId());
                        contentValues.put("metadata_fingerprint", Long.valueOf(fingerprint));
                        contentValues.put("metadata", bytes);
                        try {
                            // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE. Identical
                            // metadata bytes give the same fingerprint, so they are stored once
                            // and shared by many raw_events rows through metadata_fingerprint.
                            database19.getWritableDatabase().insertWithOnConflict("raw_events_metadata", null, contentValues, 4);
                        } catch (SQLiteException e4) {
                            ((com.google.android.gms.measurement.internal.CoB_2) database19.owner).COZ().CoB().aUx("Error storing raw event metadata. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(message.appId()), e4);
                            // Rethrowing leaves the labelled block and the try, so no raw event is
                            // inserted and scheduleUpload is not reached. The finally still ends
                            // the operation.
                            throw e4;
                        }
                    } catch (IOException e5) {
                        // An IOException from building or serialising the message skips only the
                        // raw event insert. discardPending and endOperation still run, and an
                        // upload is still scheduled.
                        getLogger().CoB().aUx("Data loss. Failed to insert raw event metadata. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(create.getAppId()), e5);
                        break storeRawEvent;
                    }
                    AppDatabase database20 = this.database;
                    checkInitialized(database20);
                    // Events carrying "_r" are always stored as realtime.
                    int realtime = 1;
                    Iterator<String> it2 = eventEnvelope.params.data.keySet().iterator();
                    // Without an "_r" key, realtime drops to 0 when config says not to log this
                    // name, or when today's total for the name has reached MAX_RAW_EVENTS.
                    do {
                        if (!it2.hasNext()) {
                            RemoteConfigStore configStore4 = this.configStore;
                            checkInitialized(configStore4);
                            boolean shouldLogEvent = configStore4.shouldLogEvent(eventEnvelope.appId, eventEnvelope.name);
                            AppDatabase database21 = this.database;
                            checkInitialized(database21);
                            EventTotals nameTotals = database21.countEventsForName(getUploadDay(), eventEnvelope.appId, false, false);
                            if (!shouldLogEvent || nameTotals.appTotal >= getFlags().getInt(eventEnvelope.appId, ConfigKeys.MAX_RAW_EVENTS)) {
                                realtime = 0;
                            }
                            break;
                        }
                    } while (!"_r".equals(it2.next()));
                    database20.beginTransaction();
                    database20.ensureOpen();
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(eventEnvelope);
                    com.google.android.gms.common.internal.Preconditions.checkNotEmpty(eventEnvelope.appId);
                    com.google.android.gms.measurement.internal.NuE_2 measurementParams4 = database20.controller.eventUtils;
                    checkInitialized(measurementParams4);
                    byte[] data = measurementParams4.PrK(eventEnvelope).toBytes();
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("app_id", eventEnvelope.appId);
                    contentValues2.put("name", eventEnvelope.name);
                    contentValues2.put("timestamp", Long.valueOf(eventEnvelope.timestamp));
                    contentValues2.put("metadata_fingerprint", Long.valueOf(fingerprint));
                    contentValues2.put("data", data);
                    contentValues2.put("realtime", Integer.valueOf(realtime));
                    try {
                        if (database20.getWritableDatabase().insert("raw_events", null, contentValues2) == -1L) {
                            ((com.google.android.gms.measurement.internal.CoB_2) database20.owner).COZ().CoB().Aux("Failed to insert raw event (got -1). appId", com.google.android.gms.measurement.internal.CoY_2.nUR(eventEnvelope.appId));
                        } else {
                            this.lastUploadTime = 0L;
                        }
                    } catch (SQLiteException e6) {
                        ((com.google.android.gms.measurement.internal.CoB_2) database20.owner).COZ().CoB().aUx("Error storing raw event. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(eventEnvelope.appId), e6);
                    }
                }
                AppDatabase database22 = this.database;
                checkInitialized(database22);
                database22.discardPending();
            } finally {
                database = this.database;
                checkInitialized(database);
                database.endOperation();
            }
            scheduleUpload();
            // Adding 500,000 ns rounds to the nearest millisecond, so 1,499,999 ns logs 1 and
            // 1,500,000 logs 2. Early returns skip this log and the upload scheduling.
            getLogger().cOC().Aux("Background event processing time, ms", (System.nanoTime() - startTime + 500000L) / 1000000L);
        }
    }
}
