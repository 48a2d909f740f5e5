package app.measurement;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import app.binding.ServiceBinder;
import app.config2.ConfigFlags;
import app.config2.ConfigRefresher;
import app.packages.PackageUtils;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.List;
import java.util.Objects;

/**
 * Coordinates app registration, conditional user properties and first-open reporting on top of the
 * local AppDatabase. Each database access first passes the handle through checkInitialized, and
 * each multi-step write runs inside one transaction that is ended in a finally block.
 */
public final class AppDataController implements AppServices {
    public FileLock fileLock;
    public int retryCount;
    public boolean uploading;
    public long lastUploadTime;
    public AppDatabase database;
    public boolean started;
    public List<Runnable> pendingTasks;
    public FileChannel fileChannel;
    public int batchCount;
    public NetworkBroadcastReceiver configCache;
    public AppDataManager appDataManager;
    public EventBatch batch;
    public boolean initialized = false;
    public final com.google.android.gms.measurement.internal.CoB_2 appService;
    public final ConfigHelper appMeasurementRef;
    public final com.google.android.gms.measurement.internal.NuE_2 eventUtils;
    public final RemoteConfigStore configStore;

    /**
     * Stores a conditional user property and, when it has no trigger event, also applies it at
     * once as a user attribute. The property, appId, origin and property name must be non-null.
     * Nothing is written when hasEventPayload(app) is false, and when measurement is disabled only
     * the app record is refreshed.
     */
    public final void setConditionalUserProperty(ConditionalUserProperty conditionalProperty, AppRegistration app) {
        Objects.requireNonNull(conditionalProperty, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(conditionalProperty.appId);
        Objects.requireNonNull(conditionalProperty.origin, "null reference");
        Objects.requireNonNull(conditionalProperty.property, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(conditionalProperty.property.name);
        getScheduler().aUM();
        checkStarted();
        if (!hasEventPayload(app)) {
            return;
        }
        if (!app.measurementEnabled) {
            updateAppRecord(app);
            return;
        }
        // The fields adjusted below belong to this new object built from the argument, and it is
        // what gets persisted.
        ConditionalUserProperty conditionalUserProperty = new ConditionalUserProperty(conditionalProperty);
        boolean activatedNow = false;
        conditionalUserProperty.needsUpdate = false;
        AppDatabase db = this.database;
        checkInitialized(db);
        db.beginTransaction();
        try {
            AppDatabase lookupDb = this.database;
            checkInitialized(lookupDb);
            String appId = conditionalUserProperty.appId;
            Objects.requireNonNull(appId, "null reference");
            ConditionalUserProperty stored = lookupDb.getConditionalProperty(appId, conditionalUserProperty.property.name);
            // A differing origin is only logged; the write still goes ahead.
            if (stored != null && !stored.origin.equals(conditionalUserProperty.origin)) {
                getLogger().pRn.AUZ("Updating a conditional user property with different origin. name, origin, origin (from DB)", appService.pRN.AuN(conditionalUserProperty.property.name), conditionalUserProperty.origin, stored.origin);
            }
            // When the stored row has needsUpdate set, its origin, timestamps, trigger data,
            // expired event and property timestamp/origin are kept; only the new value is taken
            // over.
            if (stored != null && stored.needsUpdate) {
                conditionalUserProperty.origin = stored.origin;
                conditionalUserProperty.creationTimestamp = stored.creationTimestamp;
                conditionalUserProperty.triggerTimeout = stored.triggerTimeout;
                conditionalUserProperty.triggerEventName = stored.triggerEventName;
                conditionalUserProperty.expiredEvent = stored.expiredEvent;
                conditionalUserProperty.needsUpdate = true;
                UserAttribute userAttribute = conditionalUserProperty.property;
                conditionalUserProperty.property = new UserAttribute(userAttribute.name, stored.property.timestamp, userAttribute.getValue(), stored.property.origin);
            } else if (TextUtils.isEmpty(conditionalUserProperty.triggerEventName)) {
                UserAttribute userAttribute = conditionalUserProperty.property;
                conditionalUserProperty.property = new UserAttribute(userAttribute.name, conditionalUserProperty.creationTimestamp, userAttribute.getValue(), conditionalUserProperty.property.origin);
                conditionalUserProperty.needsUpdate = true;
                activatedNow = true;
            }
            // A failed attribute insert is only logged; the conditional property row is still
            // written below.
            if (conditionalUserProperty.needsUpdate) {
                UserAttribute property = conditionalUserProperty.property;
                String propertyAppId = conditionalUserProperty.appId;
                Objects.requireNonNull(propertyAppId, "null reference");
                String origin = conditionalUserProperty.origin;
                String name = property.name;
                long timestamp = property.timestamp;
                Object value = property.getValue();
                Objects.requireNonNull(value, "null reference");
                UserAttributeEntry userAttributeEntry = new UserAttributeEntry(propertyAppId, origin, name, timestamp, value);
                AppDatabase attributeDb = this.database;
                checkInitialized(attributeDb);
                if (attributeDb.insertUserAttribute(userAttributeEntry)) {
                    getLogger().pRN.AUZ("User property updated immediately", conditionalUserProperty.appId, appService.pRN.AuN(userAttributeEntry.name), userAttributeEntry.value);
                } else {
                    getLogger().NUL.AUZ("(2)Too many active user properties, ignoring", com.google.android.gms.measurement.internal.CoY_2.nUR(conditionalUserProperty.appId), appService.pRN.AuN(userAttributeEntry.name), userAttributeEntry.value);
                }
                // The expired event is dispatched only for a property activated in this call, not
                // for an update of a stored one.
                if (activatedNow) {
                    EventRecord expiredEvent = conditionalUserProperty.expiredEvent;
                    if (expiredEvent != null) {
                        long creationTimestamp = conditionalUserProperty.creationTimestamp;
                        dispatchEvent(new EventRecord(expiredEvent, creationTimestamp), app);
                    }
                }
            }
            // Runs whether or not a user attribute was written above. A rejected insert is logged
            // and the transaction still commits.
            AppDatabase propertyDb = this.database;
            checkInitialized(propertyDb);
            if (propertyDb.insertConditionalProperty(conditionalUserProperty)) {
                getLogger().pRN.AUZ("Conditional property added", conditionalUserProperty.appId, appService.pRN.AuN(conditionalUserProperty.property.name), conditionalUserProperty.property.getValue());
            } else {
                getLogger().NUL.AUZ("Too many conditional properties, ignoring", com.google.android.gms.measurement.internal.CoY_2.nUR(conditionalUserProperty.appId), appService.pRN.AuN(conditionalUserProperty.property.name), conditionalUserProperty.property.getValue());
            }
            AppDatabase commitDb = this.database;
            checkInitialized(commitDb);
            commitDb.setTransactionSuccessful();
        } finally {
            AppDatabase endDb = this.database;
            checkInitialized(endDb);
            endDb.endTransaction();
        }
    }

    /**
     * Throws instead of returning null, so callers need no null check.
     */
    public final NetworkBroadcastReceiver getNetworkReceiver() {
        NetworkBroadcastReceiver receiver = this.configCache;
        if (receiver != null) {
            return receiver;
        }
        throw new IllegalStateException("Network broadcast receiver not created");
    }

    /**
     * Handles an app registration inside one transaction. It may clear stale data for the app and
     * refresh its record. It logs _au on a version or install-source change and handles the _npa
     * property. With no stored _f/_v count it reports first open (_f) or update (_v).
     */
    public final void handleAppUpdate(AppRegistration app) {
        getScheduler().aUM();
        checkStarted();
        Objects.requireNonNull(app, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(app.packageName);
        if (!hasEventPayload(app)) {
            return;
        }
        AppDatabase db = this.database;
        checkInitialized(db);
        AppMetadata appMetadata = db.getAppMetadata(app.packageName);
        if (appMetadata != null
                && TextUtils.isEmpty(appMetadata.getGmpAppId())
                && !TextUtils.isEmpty(app.gmpAppId)) {
            // The stored metadata has no gmp app id but the registration brings one. Its time is
            // reset and this package's cached config entry is dropped before the record is updated
            // below.
            appMetadata.setGmpAppIdTime(0L);
            AppDatabase metadataDb = this.database;
            checkInitialized(metadataDb);
            metadataDb.updateAppMetadata(appMetadata);
            RemoteConfigStore store = this.configStore;
            checkInitialized(store);
            String configAppId = app.packageName;
            store.ensureInitialized();
            store.appConfigs.remove(configAppId);
        }
        if (!app.measurementEnabled) {
            updateAppRecord(app);
            return;
        }
        long currentTimeMillis = app.timestamp;
        // A zero timestamp in the registration means the current clock time is used instead.
        if (currentTimeMillis == 0L) {
            currentTimeMillis = getClock().currentTimeMillis();
        }
        MeasurementSession session = appService.coV();
        session.checkThread();
        session.cachedValue = null;
        session.cachedTime = 0L;
        int appType = app.appType;
        // Any appType other than 0 or 1 is treated as 0 and so follows the _f path below.
        if (appType != 0 && appType != 1) {
            getLogger().pRn.aUx("Incorrect app type, assuming installed app. appId, appType", com.google.android.gms.measurement.internal.CoY_2.nUR(app.packageName), appType);
            appType = 0;
        }
        AppDatabase transactionDb = this.database;
        checkInitialized(transactionDb);
        transactionDb.beginTransaction();
        try {
            AppDatabase npaDb = this.database;
            checkInitialized(npaDb);
            UserAttributeEntry existingNpa = npaDb.getUserAttribute(app.packageName, "_npa");
            // Only an absent _npa or one with origin "auto" is managed here; a value set with
            // another origin is left as it is.
            if (existingNpa == null || "auto".equals(existingNpa.origin)) {
                Boolean adConsent = app.adConsent;
                if (adConsent != null) {
                    // _npa is 1 when adConsent is false and 0 when it is true.
                    UserAttribute npa = new UserAttribute("_npa", currentTimeMillis, Long.valueOf(true != adConsent.booleanValue() ? 0L : 1L), "auto");
                    // Skips the write when the stored value already matches.
                    if (existingNpa == null || !existingNpa.value.equals(npa.longValue)) {
                        storeUserProperty(npa, app);
                    }
                } else if (existingNpa != null) {
                    // With no adConsent given, an existing auto _npa is removed.
                    removeUserProperty(new UserAttribute("_npa", currentTimeMillis, null, "auto"), app);
                }
            }
            AppDatabase lookupDb = this.database;
            checkInitialized(lookupDb);
            String appId = app.packageName;
            Objects.requireNonNull(appId, "null reference");
            AppMetadata existing = lookupDb.getAppMetadata(appId);
            // If this check on the new and stored gmp app ids and version codes returns true,
            // every row of the stored app id is deleted from the ten tables. existing then becomes
            // null, so no _au event is logged.
            if (existing != null && getMeasurementUtils().ComN(app.gmpAppId, existing.getGmpAppId(), app.versionCode, existing.getAppVersionCode())) {
                getLogger().pRn.Aux("New GMP App Id passed in. Removing cached database data. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(existing.getAppId()));
                AppDatabase deleteDb = this.database;
                checkInitialized(deleteDb);
                String staleAppId = existing.getAppId();
                deleteDb.openDatabase();
                deleteDb.assertWritable();
                com.google.android.gms.common.internal.CoY_2.auX(staleAppId);
                try {
                    SQLiteDatabase writableDatabase = deleteDb.getWritableDatabase();
                    String[] whereArgs = {staleAppId};
                    // deleted is the total row count across all tables and is used only for the
                    // log line.
                    int deleted = writableDatabase.delete("events", "app_id=?", whereArgs)
                            + writableDatabase.delete("user_attributes", "app_id=?", whereArgs)
                            + writableDatabase.delete("conditional_properties", "app_id=?", whereArgs)
                            + writableDatabase.delete("apps", "app_id=?", whereArgs)
                            + writableDatabase.delete("raw_events", "app_id=?", whereArgs)
                            + writableDatabase.delete("raw_events_metadata", "app_id=?", whereArgs)
                            + writableDatabase.delete("event_filters", "app_id=?", whereArgs)
                            + writableDatabase.delete("property_filters", "app_id=?", whereArgs)
                            + writableDatabase.delete("audience_filter_values", "app_id=?", whereArgs)
                            + writableDatabase.delete("consent_settings", "app_id=?", whereArgs);
                    // An SQLiteException is logged and swallowed, so the surrounding transaction
                    // continues.
                    if (deleted > 0) {
                        ((com.google.android.gms.measurement.internal.CoB_2) deleteDb.session).COZ().cOC().aUx("Deleted application data. app, records", staleAppId, deleted);
                    }
                } catch (SQLiteException e) {
                    ((com.google.android.gms.measurement.internal.CoB_2) deleteDb.session).COZ().NUL.aUx("Error deleting application data. appId, error", com.google.android.gms.measurement.internal.CoY_2.nUR(staleAppId), e);
                }
                existing = null;
            }
            if (existing != null) {
                // A stored install source of Integer.MIN_VALUE means only an app version change
                // triggers _au. Otherwise any install source change does too. Both sides of the |
                // are always evaluated.
                boolean sourceChanged = existing.getInstallSource() != -2147483648L && existing.getInstallSource() != app.installSource;
                String previousVersion = existing.getAppVersion();
                if ((existing.getInstallSource() == -2147483648L && previousVersion != null && !previousVersion.equals(app.appVersion)) | sourceChanged) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pv", previousVersion);
                    recordEvent(new EventRecord("_au", new EventParams(bundle), "auto", currentTimeMillis), app);
                }
            }
            // The record is refreshed before the _f/_v count is read.
            updateAppRecord(app);
            EventCount eventCount;
            boolean isUpdate;
            if (appType == 0) {
                AppDatabase countDb = this.database;
                checkInitialized(countDb);
                eventCount = countDb.getEventCount(app.packageName, "_f");
                isUpdate = false;
            } else {
                AppDatabase countDb = this.database;
                checkInitialized(countDb);
                eventCount = countDb.getEventCount(app.packageName, "_v");
                isUpdate = true;
            }
            // Only when no count is stored for _f (appType 0) or _v (appType 1) does this report
            // first open or update.
            if (eventCount == null) {
                // Rounded up to the next full hour
                long nextHour = (currentTimeMillis / 3600000L + 1L) * 3600000L;
                // nextHour is always later than currentTimeMillis. For example, 7,199,999 gives
                // 7,200,000, and exactly 7,200,000 gives 10,800,000.
                if (!isUpdate) {
                    storeUserProperty(new UserAttribute("_fot", currentTimeMillis, Long.valueOf(nextHour), "auto"), app);
                    getScheduler().aUM();
                    EventBatch eventBatch = this.batch;
                    Objects.requireNonNull(eventBatch, "null reference");
                    String packageName = app.packageName;
                    if (packageName != null && !packageName.isEmpty()) {
                        eventBatch.owner.AUZ().aUM();
                        // Binding happens only when the intent resolves, the first match has a
                        // name and comes from com.android.vending, and the availability check
                        // passes again.
                        if (!eventBatch.isReferrerServiceAvailable()) {
                            eventBatch.owner.COZ().PrN.aux("Install Referrer Reporter is not available");
                        } else {
                            InstallReferrerConnection installReferrerConnection = new InstallReferrerConnection(eventBatch, packageName);
                            eventBatch.owner.AUZ().aUM();
                            Intent bindIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                            bindIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                            PackageManager packageManager = eventBatch.owner.NUT.getPackageManager();
                            if (packageManager == null) {
                                eventBatch.owner.COZ().PRn.aux("Failed to obtain Package Manager to verify binding conditions for Install Referrer");
                            } else {
                                List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(bindIntent, 0);
                                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                                    if (serviceInfo != null) {
                                        String servicePackage = serviceInfo.packageName;
                                        if (serviceInfo.name != null && "com.android.vending".equals(servicePackage) && eventBatch.isReferrerServiceAvailable()) {
                                            Intent intent = new Intent(bindIntent);
                                            // Binding failures are logged, not thrown, so
                                            // first-open reporting continues without a referrer.
                                            try {
                                                boolean bound = ServiceBinder.getInstance().bindService(eventBatch.owner.COX(), intent, installReferrerConnection, 1);
                                                eventBatch.owner.COZ().cOC().Aux("Install Referrer Service is", true != bound ? "not available" : "available");
                                            } catch (RuntimeException e) {
                                                eventBatch.owner.COZ().CoB().Aux("Exception occurred while binding to Install Referrer Service", e.getMessage());
                                            }
                                        } else {
                                            eventBatch.owner.COZ().pRn.aux("Play Store version 8.3.73 or higher required for Install Referrer");
                                        }
                                    }
                                } else {
                                    eventBatch.owner.COZ().PrN.aux("Play Service for fetching Install Referrer is unavailable on device");
                                }
                            }
                        }
                    } else {
                        eventBatch.owner.COZ().PRn.aux("Install Referrer Reporter was called with invalid app package name");
                    }
                    getScheduler().aUM();
                    checkStarted();
                    // Every flag starts at 0 (or 1 for _c, _r, _et) and is raised only by the
                    // checks below. When package data is missing, the defaults are sent.
                    Bundle firstOpenParams = new Bundle();
                    firstOpenParams.putLong("_c", 1L);
                    firstOpenParams.putLong("_r", 1L);
                    firstOpenParams.putLong("_uwa", 0L);
                    firstOpenParams.putLong("_pfo", 0L);
                    firstOpenParams.putLong("_sys", 0L);
                    firstOpenParams.putLong("_sysu", 0L);
                    firstOpenParams.putLong("_et", 1L);
                    if (app.dacEnabled) {
                        firstOpenParams.putLong("_dac", 1L);
                    }
                    String firstOpenAppId = app.packageName;
                    Objects.requireNonNull(firstOpenAppId, "null reference");
                    AppDatabase firstOpenDb = this.database;
                    checkInitialized(firstOpenDb);
                    com.google.android.gms.common.internal.CoY_2.auX(firstOpenAppId);
                    firstOpenDb.assertWritable();
                    firstOpenDb.openDatabase();
                    // Read before the _f event is handled, so this is the count prior to this
                    // first open.
                    long previousFirstOpens = firstOpenDb.getCount(firstOpenAppId, "first_open_count");
                    // Without a PackageManager, _uwa, _sys and _sysu stay 0 and no _fi property is
                    // stored.
                    if (appService.COX().getPackageManager() == null) {
                        getLogger().CoB().Aux("PackageManager is null, first open report might be inaccurate. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(firstOpenAppId));
                    } else {
                        PackageInfo packageInfo;
                        try {
                            packageInfo = PackageUtils.get(appService.COX()).getPackageInfo(firstOpenAppId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            getLogger().CoB().aUx("Package info is null, first open report might be inaccurate. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(firstOpenAppId), e);
                            packageInfo = null;
                        }
                        if (packageInfo != null) {
                            long firstInstallTime = packageInfo.firstInstallTime;
                            // A firstInstallTime of 0 stores no _fi at all.
                            if (firstInstallTime != 0L) {
                                boolean firstInstall;
                                // Different install and update times mean the app was updated
                                // since install, so _fi is 0. With FIRST_OPEN_UPDATE_ENABLED, _uwa
                                // is set only when no earlier first open was counted.
                                if (firstInstallTime != packageInfo.lastUpdateTime) {
                                    if (getFlags().isEnabled(null, ConfigKeys.FIRST_OPEN_UPDATE_ENABLED)) {
                                        if (previousFirstOpens == 0L) {
                                            firstOpenParams.putLong("_uwa", 1L);
                                        }
                                    } else {
                                        firstOpenParams.putLong("_uwa", 1L);
                                    }
                                    firstInstall = false;
                                } else {
                                    firstInstall = true;
                                }
                                storeUserProperty(new UserAttribute("_fi", currentTimeMillis, Long.valueOf(firstInstall ? 1L : 0L), "auto"), app);
                            }
                        }
                        ApplicationInfo applicationInfo;
                        try {
                            applicationInfo = PackageUtils.get(appService.COX()).getApplicationInfo(firstOpenAppId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            getLogger().CoB().aUx("Application info is null, first open report might be inaccurate. appId", com.google.android.gms.measurement.internal.CoY_2.nUR(firstOpenAppId), e);
                            applicationInfo = null;
                        }
                        if (applicationInfo != null) {
                            // ApplicationInfo.FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP map to _sys
                            // and _sysu.
                            if ((applicationInfo.flags & 1) != 0) {
                                firstOpenParams.putLong("_sys", 1L);
                            }
                            if ((applicationInfo.flags & 0x80) != 0) {
                                firstOpenParams.putLong("_sysu", 1L);
                            }
                        }
                    }
                    // A negative count leaves the default _pfo of 0 in place.
                    if (previousFirstOpens >= 0L) {
                        firstOpenParams.putLong("_pfo", previousFirstOpens);
                    }
                    handleEvent(new EventRecord("_f", new EventParams(firstOpenParams), "auto", currentTimeMillis), app);
                } else {
                    storeUserProperty(new UserAttribute("_fvt", currentTimeMillis, Long.valueOf(nextHour), "auto"), app);
                    getScheduler().aUM();
                    checkStarted();
                    Bundle updateParams = new Bundle();
                    updateParams.putLong("_c", 1L);
                    updateParams.putLong("_r", 1L);
                    updateParams.putLong("_et", 1L);
                    if (app.dacEnabled) {
                        updateParams.putLong("_dac", 1L);
                    }
                    handleEvent(new EventRecord("_v", new EventParams(updateParams), "auto", currentTimeMillis), app);
                }
                // _e is sent after either _f or _v only while FIRST_OPEN_EVENT_ENABLED is off for
                // this package.
                if (!getFlags().isEnabled(app.packageName, ConfigKeys.FIRST_OPEN_EVENT_ENABLED)) {
                    Bundle engagementParams = new Bundle();
                    engagementParams.putLong("_et", 1L);
                    engagementParams.putLong("_fr", 1L);
                    handleEvent(new EventRecord("_e", new EventParams(engagementParams), "auto", currentTimeMillis), app);
                }
            } else if (app.campaignDetailsEnabled) {
                Bundle campaignParams = new Bundle();
                handleEvent(new EventRecord("_cd", new EventParams(campaignParams), "auto", currentTimeMillis), app);
            }
            AppDatabase commitDb = this.database;
            checkInitialized(commitDb);
            commitDb.setTransactionSuccessful();
        } finally {
            AppDatabase endDb = this.database;
            checkInitialized(endDb);
            endDb.endTransaction();
        }
    }

    /**
     * Loads or creates the app's metadata and applies the registration fields to it. The stored
     * consent is merged with the consent string from the registration. The metadata is written
     * back only if dirty ends up true.
     */
    public final AppMetadata updateAppRecord(AppRegistration app) {
        getScheduler().aUM();
        checkStarted();
        Objects.requireNonNull(app, "null reference");
        com.google.android.gms.common.internal.CoY_2.auX(app.packageName);
        AppDatabase db = this.database;
        checkInitialized(db);
        AppMetadata appMetadata = db.getAppMetadata(app.packageName);
        ConsentSettings consent = getConsentSettings(app.packageName).merge(ConsentSettings.fromString(app.consentSettings));
        String measurementId;
        // Without ad storage consent the measurement id is the empty string, and it is never
        // stored on the metadata.
        if (consent.allowsAdStorage()) {
            measurementId = this.appDataManager.getMeasurementId(app.packageName);
        } else {
            measurementId = "";
        }
        metadata: {
            if (appMetadata == null) {
                appMetadata = new AppMetadata(appService, app.packageName);
                // A new record gets an instance id only with analytics storage consent.
                if (consent.allowsAnalyticsStorage()) {
                    appMetadata.setAppInstanceId(generateInstanceId(consent));
                }
                if (consent.allowsAdStorage()) {
                    appMetadata.setMeasurementId(measurementId);
                }
            } else {
                // getMeasurementId may give null; that skips the change check.
                if (consent.allowsAdStorage() && measurementId != null) {
                    appMetadata.owner.AUZ().aUM();
                    // A changed measurement id also replaces the instance id. Leaving the labeled
                    // block skips the empty-instance-id fill below, since an id was just set.
                    if (!measurementId.equals(appMetadata.measurementId)) {
                        appMetadata.setMeasurementId(measurementId);
                        appMetadata.setAppInstanceId(generateInstanceId(consent));
                        ConfigRefresher.ensureLoaded();
                        if (getFlags().isEnabled(null, ConfigKeys.RESET_ON_ID_CHANGE)
                                && !"00000000-0000-0000-0000-000000000000".equals(this.appDataManager.getAdvertisingId(app.packageName, consent).first)) {
                            AppDatabase idDb = this.database;
                            checkInitialized(idDb);
                            // _lair is added at most once per app: only when _id exists and no
                            // _lair is stored yet.
                            if (idDb.getUserAttribute(app.packageName, "_id") != null) {
                                AppDatabase lairDb = this.database;
                                checkInitialized(lairDb);
                                if (lairDb.getUserAttribute(app.packageName, "_lair") == null) {
                                    long now = getClock().currentTimeMillis();
                                    UserAttributeEntry lair = new UserAttributeEntry(app.packageName, "auto", "_lair", now, 1L);
                                    AppDatabase insertDb = this.database;
                                    checkInitialized(insertDb);
                                    insertDb.insertUserAttribute(lair);
                                }
                            }
                        }
                        break metadata;
                    }
                }
                if (TextUtils.isEmpty(appMetadata.getAppInstanceId()) && consent.allowsAnalyticsStorage()) {
                    appMetadata.setAppInstanceId(generateInstanceId(consent));
                }
            }
        }
        // gmp app id, version code, install source, certificate hash, measurement flags and
        // enablement are always overwritten. Fields checked for empty or zero keep their stored
        // value when the registration leaves them unset.
        appMetadata.setGmpAppId(app.gmpAppId);
        appMetadata.setAppVersionCode(app.versionCode);
        ConfigFlags.ensureLoaded();
        if (getFlags().isEnabled(appMetadata.getAppId(), ConfigKeys.EXTRA_TOKEN_ENABLED)) {
            appMetadata.setExtraToken(app.extraToken);
        }
        if (!TextUtils.isEmpty(app.appStore)) {
            appMetadata.setAppStore(app.appStore);
        }
        long gmpVersion = app.gmpVersion;
        if (gmpVersion != 0L) {
            appMetadata.setGmpVersion(gmpVersion);
        }
        if (!TextUtils.isEmpty(app.appVersion)) {
            appMetadata.setAppVersion(app.appVersion);
        }
        appMetadata.setInstallSource(app.installSource);
        String installerPackage = app.installerPackage;
        if (installerPackage != null) {
            appMetadata.setInstallerPackage(installerPackage);
        }
        appMetadata.setCertificateHash(app.certificateHash);
        appMetadata.setMeasurementEnabled(app.measurementEnabled);
        if (!TextUtils.isEmpty(app.firebaseInstanceId)) {
            appMetadata.setFirebaseInstanceId(app.firebaseInstanceId);
        }
        // With IGNORE_AD_ID_SETTING enabled, the stored ad-id setting is left untouched.
        if (!getFlags().isEnabled(null, ConfigKeys.IGNORE_AD_ID_SETTING)) {
            appMetadata.setAdIdEnabled(app.adIdEnabled);
        }
        appMetadata.setMeasurementFlags(app.measurementFlags);
        Boolean adConsent = app.adConsent;
        appMetadata.owner.AUZ().aUM();
        boolean dirty = appMetadata.dirty;
        Boolean npaConsent = appMetadata.npaConsent;
        String[] reservedNames = com.google.android.gms.measurement.internal.nUR_2.prn;
        // dirty is raised when the stored npaConsent differs from adConsent. Two nulls count as
        // equal, while TRUE against null or TRUE against FALSE sets it.
        appMetadata.dirty = dirty | !(npaConsent == null && adConsent == null ? true : npaConsent == null ? false : npaConsent.equals(adConsent));
        appMetadata.npaConsent = adConsent;
        appMetadata.setConfigVersion(app.configVersion);
        appMetadata.owner.AUZ().aUM();
        // Nothing is written unless dirty is true at this point.
        if (appMetadata.dirty) {
            AppDatabase updateDb = this.database;
            checkInitialized(updateDb);
            updateDb.updateAppMetadata(appMetadata);
        }
        return appMetadata;
    }
}
