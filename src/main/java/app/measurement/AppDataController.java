package app.measurement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import collections.SimpleMap;
import com.google.android.gms.measurement.internal.AUK_2;
import com.google.android.gms.measurement.internal.COX_2;
import com.google.android.gms.measurement.internal.CoB_2;
import listeners.CompletionSource;
import proto.ConfigInit;
import proto.ConfigLoader;
import proto.ConfigResponse;
import proto.EventData;
import proto.EventParam;
import proto.EventParamBuilder;
import proto.EventUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AppDataController implements AppServices {
    public final CoB_2 appService;
    public final EventListener eventListener = new CompletionSource(this);
    public FileChannel fileChannel;
    public boolean initialized2 = false;
    public final Map<String, ConsentSettings> consentSettings = new HashMap();
    public final RemoteConfigStore configStore;
    public final ConfigHelper appMeasurementRef;
    public long lastEventTimestamp = -1;
    public final com.google.android.gms.measurement.internal.NuE_2 eventUtils;
    public final com.google.android.gms.measurement.internal.cOP_2 appFlags;
    public boolean configFetchInProgress;
    public static volatile AppDataController instance;
    public boolean processingEvents;
    public FileLock fileLock;
    public int retryCount;
    public List<Long> queuedRowIds;
    public long processingStartTime;
    public SessionManager sessionManager;
    public UploadScheduler uploadScheduler;
    public AppDatabase database;
    public boolean initialized;
    public StorageHelper storageHelper;
    public boolean uploading;
    public List<Long> pendingRowIds;
    public List<Runnable> pendingTasks;
    public int errorCount;
    public NetworkMonitor networkMonitor;
    public PropertyFilter propertyFilter;
    public EventFilter eventFilter;

    public AppDataController(ServiceInit serviceInit, CoB_2 availableSvcsFactory) {
        Context availableContext = serviceInit.context;
        this.appService = CoB_2.nUR(availableContext, null, null);

        this.lastEventTimestamp = -1L;
        this.appMeasurementRef = new ConfigHelper(this);

        com.google.android.gms.measurement.internal.NuE_2 ehTodo = new com.google.android.gms.measurement.internal.NuE_2(this);
        ehTodo.AUF();
        this.eventUtils = ehTodo;

        com.google.android.gms.measurement.internal.cOP_2 appFlagsAssn = new com.google.android.gms.measurement.internal.cOP_2(this);
        appFlagsAssn.AUF();
        this.appFlags = appFlagsAssn;

        RemoteConfigStore storeTodo = new RemoteConfigStore(this);
        storeTodo.initialize();
        this.configStore = storeTodo;

        // The startup task is queued only after eventUtils, appFlags and configStore have been
        // initialized.
        this.getScheduler().nuF(new TaskRunnable(this, serviceInit));
    }

    // Helper: add error parameters into an event bundle
    public static final void addErrorParams(EventData eventBundle, int errorCode, String errorSnippet) {
        // Only the first error is kept. If the bundle already carries "_err", neither "_err" nor
        // "_ev" is added, so an earlier code and its snippet are never overwritten.
        boolean existing = false;
        List<EventParam> params = eventBundle.getParams();
        for (int i = 0; i < params.size(); i++) {
            if ("_err".equals(params.get(i).getName())) {
                existing = true;
                break;
            }
        }
        if (existing) return;

        EventParamBuilder errBuilder = EventParam.newBuilder();
        errBuilder.setName("_err");
        errBuilder.setValue(Long.valueOf(errorCode));
        EventParam errParam = errBuilder.build();

        EventParamBuilder errBuilder2 = EventParam.newBuilder();
        errBuilder2.setName("_ev");
        errBuilder2.setStringValue(errorSnippet);
        EventParam evParam = errBuilder2.build();

        // Add parameters to bundle in order, copying an already built message before each change
        if (eventBundle.isBuilt) {
            eventBundle.copyOnWrite();
            eventBundle.isBuilt = false;
        }
        EventUtils.addParam(eventBundle.instance, errParam);
        if (eventBundle.isBuilt) {
            eventBundle.copyOnWrite();
            eventBundle.isBuilt = false;
        }
        EventUtils.addParam(eventBundle.instance, evParam);
    }

    // Ensure that the component is not null and initialized; returns the component
    public static final BaseConfigComponent checkInitialized(BaseConfigComponent component) {
        // Callers re-read the field and check it before every use, so a component that is missing
        // or not yet initialized fails fast with an IllegalStateException.
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!component.initialized) {
            String clsName = String.valueOf(component.getClass());
            throw new IllegalStateException("Component not initialized: " + clsName);
        }
        return component;
    }

    // Singleton accessor
    public static AppDataController getInstance(Context context) {
        Objects.requireNonNull(context, "null reference");
        Objects.requireNonNull(context.getApplicationContext(), "null reference");
        // This is double-checked locking. Because instance is volatile, a thread outside the lock
        // sees either null or a fully constructed controller. Only the first call's context is
        // used, and later contexts are just checked for null.
        if (instance == null) {
            synchronized (AppDataController.class) {
                if (instance == null) {
                    ServiceInit init = new ServiceInit(context);
                    instance = new AppDataController(init, null);
                }
            }
        }
        return instance;
    }

    // Remove a named parameter from an event bundle
    public static final void removeParam(EventData eventBundle, String paramName) {
        // paramName must not be null, because equals is called on it. Only the first matching
        // parameter is removed and later duplicates stay. Returning right after removeAt also
        // avoids walking an index list that has shifted.
        List<EventParam> params = eventBundle.getParams();
        for (int i = 0; i < params.size(); i++) {
            if (paramName.equals(params.get(i).getName())) {
                eventBundle.removeAt(i);
                return;
            }
        }
    }

    // Main event handling for an incoming event
    public final void handleEvent(EventRecord eventRec, AppRegistration registration) {
        com.google.android.gms.common.internal.CoY_2.auX(registration.appId);

        // Wrap the event in a bundle, then convert it back into an event record
        EventBundle inData = EventBundle.fromEvent(eventRec);

        com.google.android.gms.measurement.internal.nUR_2 svcUtils = this.getMeasurementUtils();
        Bundle rawBundle = (Bundle) inData.bundle;
        AppDatabase db = this.database;
        checkInitialized(db);
        svcUtils.nUH(rawBundle, db.hasPendingEvents(registration.appId));

        // The parameter limit is looked up per app id, so different apps can be capped
        // differently.
        this.getMeasurementUtils().NUI(inData, this.getFlags().getEventParamLimit(registration.appId));

        EventRecord processed = inData.toEventRecord();

        // Referrer API v2 campaign events also store the gclid as a user property
        if ("_cmp".equals(processed.name) && "referrer API v2".equals(processed.params.bundle.getString("_cis"))) {
            String gclid = processed.params.bundle.getString("gclid");
            if (!TextUtils.isEmpty(gclid)) {
                // The property takes the event's own timestamp rather than the current time, and
                // it is stored before the event is handled. A missing or empty gclid stores
                // nothing.
                UserAttribute prop = new UserAttribute("_lgclid", processed.timestamp, gclid, "auto");
                this.storeUserProperty(prop, registration);
            }
        }
        this.handleEventConditions(processed, registration);
    }

    // Resolve app metadata for given event and process
    public final void processEventForApp(EventRecord eventRec, String appIdRaw) {
        AppDatabase db = this.database;
        checkInitialized(db);
        AppMetadata appMeta = db.getAppMetadata(appIdRaw);

        if (appMeta == null || TextUtils.isEmpty(appMeta.getAppId())) {
            this.getLogger().pRN.Aux("No app data available; dropping event", appIdRaw);
            return;
        }

        Boolean sameVer = this.matchesAppVersion(appMeta);
        // A null result means the package could not be found. The event is still processed, and
        // the warning is skipped for "_ui" events. Only an explicit version mismatch drops the
        // event.
        if (sameVer == null) {
            if (!"_ui".equals(eventRec.name)) {
                this.getLogger().pRn.Aux("Could not find package. appId",
                        com.google.android.gms.measurement.internal.CoY_2.nUR(appIdRaw));
            }
        } else if (!sameVer) {
            this.getLogger().NUL.Aux("App version does not match; dropping event. appId",
                    com.google.android.gms.measurement.internal.CoY_2.nUR(appIdRaw));
            return;
        }

        String gmpAppId = appMeta.getGmpAppId();
        String appIdInner = appMeta.getAppId();
        long installMillis = appMeta.getInstallTime();
        String name1 = appMeta.getAppName();
        long firstOpen = appMeta.getFirstOpenTime();
        long lastOpen = appMeta.getLastOpenTime();
        boolean watch = appMeta.isMeasurementEnabled();
        String verRaw = appMeta.getAppVersion();
        long activeDays = appMeta.getTrackingDays();
        boolean crash = appMeta.getConsentFlag();
        String verStr2 = appMeta.getRemoteVersion();
        appMeta.services.AUZ().aUM();
        Boolean flag2 = appMeta.adsConsent;
        long epoch = appMeta.getAppCreatedAt();
        List<String> perms = appMeta.getPermissions();
        ConfigInit.init();
        // The app instance id is passed only when CONFIG_BY_APP_ID is enabled for the package;
        // otherwise it is null.
        String pathFlag = this.getFlags().isEnabled(appMeta.getPackageName(),
                ConfigKeys.CONFIG_BY_APP_ID) ? appMeta.getAppInstanceId() : null;
        String consentState = this.getConsentSettings(appIdRaw).getState();

        AppRegistration reg = new AppRegistration(appIdRaw, gmpAppId, appIdInner, installMillis, name1,
                firstOpen, lastOpen, null, watch, false, verRaw,
                activeDays, 0L, 0, crash, false, verStr2,
                flag2, epoch, perms, pathFlag, consentState);
        this.handleEvent(eventRec, reg);
    }

    @Override
    public final com.google.android.gms.measurement.internal.coV_2 getScheduler() {
        CoB_2 svcs = this.appService;
        Objects.requireNonNull(svcs, "null reference");
        return svcs.AUZ();
    }

    public final void fetchConfig(AppMetadata meta) {
        SimpleMap mimeList = null;
        this.getScheduler().aUM();
        ConfigInit.init();
        ConfigValues flags = this.getFlags();
        if (flags.isEnabled(meta.getPackageName(), ConfigKeys.CONFIG_BY_APP_ID)) {
            // With no identifier for the request path, no request is made. handleConfigResponse
            // gets status 204 (No Content) with no body, as if the server had nothing to send.
            if ((TextUtils.isEmpty(meta.getGmpAppId())
                    && TextUtils.isEmpty(meta.getAppInstanceId()))
                    && TextUtils.isEmpty(meta.getRemoteVersion())) {
                Objects.requireNonNull(meta.getPackageName(), "null reference");
                this.handleConfigResponse(meta.getPackageName(), 204, null, null, null);
                return;
            }
        } else if (TextUtils.isEmpty(meta.getGmpAppId())
                && TextUtils.isEmpty(meta.getRemoteVersion())) {
            Objects.requireNonNull(meta.getPackageName(), "null reference");
            this.handleConfigResponse(meta.getPackageName(), 204, null, null, null);
            return;
        }

        COX_2 apiClient = this.appMeasurementRef;
        Uri.Builder uriBuilder = new Uri.Builder();
        String pkg = meta.getGmpAppId();
        // The path identifier is the GMP app id, then the app instance id when CONFIG_BY_APP_ID is
        // on, then the remote version. The early returns above guarantee at least one is
        // non-empty. For example, an empty GMP id with instance id "abc" gives "config/app/abc".
        if (TextUtils.isEmpty(pkg)) {
            ConfigInit.init();
            if (((CoB_2) apiClient.NUT).prn
                    .isEnabled(meta.getPackageName(), ConfigKeys.CONFIG_BY_APP_ID)) {
                pkg = meta.getAppInstanceId();
                if (TextUtils.isEmpty(pkg)) {
                    pkg = meta.getRemoteVersion();
                }
            } else {
                pkg = meta.getRemoteVersion();
            }
        }
        Uri.Builder authlessBuilder = uriBuilder.scheme(ConfigKeys.CONFIG_URL_SCHEME.get(null))
                .encodedAuthority(ConfigKeys.CONFIG_URL_AUTHORITY.get(null));
        String pathSeg = String.valueOf(pkg);
        String fullPath = pathSeg.length() != 0 ? "config/app/".concat(pathSeg) : new String("config/app/");
        uriBuilder = authlessBuilder.path(fullPath);
        uriBuilder = uriBuilder.appendQueryParameter("app_instance_id", meta.getFirebaseInstanceId());
        uriBuilder = uriBuilder.appendQueryParameter("platform", "android");
        ((CoB_2) apiClient.NUT).prn.getGmpVersion();
        uriBuilder.appendQueryParameter("gmp_version", String.valueOf(43042L));
        ConfigLoader.init();
        if (((CoB_2) apiClient.NUT).prn
                .isEnabled(meta.getPackageName(), ConfigKeys.RUNTIME_VERSION)) {
            uriBuilder.appendQueryParameter("runtime_version", "0");
        }

        String builtUrl = uriBuilder.build().toString();
        try {
            String pkgNonNull = meta.getPackageName();
            Objects.requireNonNull(pkgNonNull, "null reference");
            URL fetchUrl = new URL(builtUrl);
            this.getLogger().PRN.Aux("Fetching remote configuration", pkgNonNull);
            RemoteConfigStore store = this.configStore;
            checkInitialized(store);
            ConfigResponse cfgResp = store.fetchConfig(pkgNonNull);
            RemoteConfigStore store2 = this.configStore;
            checkInitialized(store2);
            store2.beginUpdate();
            String prevEtag = store2.configVersions.get(pkgNonNull);
            // If-Modified-Since is sent only when a cached config exists and a previous version
            // string is stored for the package. Otherwise the request is a full fetch.
            if (cfgResp != null && !TextUtils.isEmpty(prevEtag)) {
                mimeList = new SimpleMap<>();
                mimeList.put("If-Modified-Since", prevEtag);
            }
            // The fetch itself runs later on the scheduler and reports to the listener built here.
            this.configFetchInProgress = true;
            com.google.android.gms.measurement.internal.cOP_2 appFlagsLocal = this.appFlags;
            checkInitialized(appFlagsLocal);
            COX_2 listener = new COX_2(this);
            appFlagsLocal.aUM();
            appFlagsLocal.AUK();
            ((CoB_2) appFlagsLocal.NUT)
                    .AUZ()
                    .cOC(new FetchTask(appFlagsLocal, pkgNonNull, fetchUrl, null, mimeList, listener));
        } catch (MalformedURLException malf) {
            // A malformed URL is only logged. configFetchInProgress is left as it was, because new
            // URL throws before the flag is set.
            this.getLogger().NUL.aUx("Failed to parse config URL. Not fetching. appId",
                    com.google.android.gms.measurement.internal.CoY_2.nUR(meta.getPackageName()),
                    builtUrl);
        }
    }

    public final void initializeStorage() {
        this.getScheduler().aUM();
        this.ensureReady();
        if (this.initialized) return;
        // The flag is set before the lock attempt, so a failed lock or a refused downgrade is not
        // retried by later calls in this process.
        this.initialized = true;
        this.getScheduler().aUM();
        boolean lockCheckEnabled = this.getFlags()
                .isEnabled(null, ConfigKeys.LOCK_CHECK);
        boolean lockOk = true;

        // When the lock check flag is on and a lock from an earlier call is still valid, the file
        // is not reopened. Otherwise an exclusive lock is tried on the database file itself.
        if (lockCheckEnabled && this.fileLock != null && this.fileLock.isValid()) {
            this.getLogger().PRN.aux("Storage concurrent access okay");
        } else {
            Objects.requireNonNull((CoB_2) this.database.service);
            File filesDir = this.appService.NUT.getFilesDir();
            File dbFile = new File(filesDir, "google_app_measurement.db");
            try {
                RandomAccessFile raf = new RandomAccessFile(dbFile, "rw");
                this.fileChannel = raf.getChannel();
                // tryLock returns null when another process holds the lock. That case and every
                // exception below leave lockOk false, and initialization stops before the version
                // header is read.
                this.fileLock = this.fileChannel.tryLock();
                if (this.fileLock != null) {
                    this.getLogger().PRN.aux("Storage concurrent access okay");
                    lockOk = true;
                } else {
                    this.getLogger().NUL.aux("Storage concurrent data access panic");
                    lockOk = false;
                }
            } catch (FileNotFoundException e) {
                this.getLogger().NUL.Aux("Failed to acquire storage lock", e);
                lockOk = false;
            } catch (IOException e2) {
                this.getLogger().NUL.Aux("Failed to access storage lock file", e2);
                lockOk = false;
            } catch (OverlappingFileLockException e3) {
                this.getLogger().pRn.Aux("Storage lock already acquired", e3);
                lockOk = false;
            }
        }

        if (!lockOk) return;

        FileChannel ch = this.fileChannel;
        this.getScheduler().aUM();
        int oldVersion = 0;
        if (ch == null || !ch.isOpen()) {
            this.getLogger().NUL.aux("Bad channel to read from");
        } else {
            // The first 4 bytes of the locked file hold the stored version as a big-endian int,
            // which is the ByteBuffer default.
            ByteBuffer buf = ByteBuffer.allocate(4);
            try {
                ch.position(0L);
                int bytesRead = ch.read(buf);
                // A read of -1 means an empty file, so oldVersion stays 0 and any positive current
                // version counts as an upgrade. A short read of 1 to 3 bytes is logged and also
                // yields 0.
                if (bytesRead != 4) {
                    if (bytesRead != -1) {
                        this.getLogger().pRn.Aux("Unexpected data length. Bytes read", bytesRead);
                    }
                } else {
                    ((Buffer) buf).flip();
                    oldVersion = buf.getInt();
                }
            } catch (IOException io) {
                this.getLogger().NUL.Aux("Failed to read from channel", io);
            }
        }

        AUK_2 info = this.appService.CoB();
        info.AUK();
        int currentVersion = info.NUI;
        this.getScheduler().aUM();

        // A stored version above the current one means newer code wrote this storage. The header
        // is left as it is and no upgrade happens.
        if (oldVersion > currentVersion) {
            this.getLogger().NUL.aUx(
                    "Panic: can't downgrade version. Previous, current version",
                    oldVersion, currentVersion);
            return;
        }
        if (oldVersion < currentVersion) {
            FileChannel fc = this.fileChannel;
            this.getScheduler().aUM();
            boolean writeOk = true;
            if (fc == null || !fc.isOpen()) {
                this.getLogger().NUL.aux("Bad channel to read from");
                writeOk = false;
            } else {
                ByteBuffer verBuf = ByteBuffer.allocate(4);
                verBuf.putInt(currentVersion);
                ((Buffer) verBuf).flip();
                try {
                    // Truncating first leaves exactly the 4 new bytes in the file. For example,
                    // version 5 is written as 00 00 00 05.
                    fc.truncate(0L);
                    this.getFlags().isEnabled(null, ConfigKeys.UPGRADE_TRUNCATE);
                    fc.write(verBuf);
                    // force(true) flushes both content and metadata to the device before the
                    // upgrade is reported.
                    fc.force(true);
                    if (fc.size() != 4L) {
                        this.getLogger().NUL.Aux("Error writing to channel. Bytes written", fc.size());
                    }
                } catch (IOException e5) {
                    this.getLogger().NUL.Aux("Failed to write to channel", e5);
                    writeOk = false;
                }
                if (writeOk) {
                    this.getLogger().PRN.aUx(
                            "Storage version upgraded. Previous, current version",
                            oldVersion, currentVersion);
                    return;
                }
            }
            // Reached when the channel is unusable or the write threw. If truncate succeeded
            // before the failure, the file may be left empty or partly written.
            this.getLogger().NUL.aUx(
                    "Storage version upgrade failed. Previous, current version",
                    oldVersion, currentVersion);
        }
    }

    public final com.google.android.gms.measurement.internal.NuE_2 getEventManager() {
        com.google.android.gms.measurement.internal.NuE_2 ev = this.eventUtils;
        checkInitialized(ev);
        return ev;
    }

    public final com.google.android.gms.measurement.internal.nUR_2 getMeasurementUtils() {
        CoB_2 svcs = this.appService;
        Objects.requireNonNull(svcs, "null reference");
        return svcs.NUL();
    }

    public final void removeUserProperty(UserAttribute userProperty, AppRegistration appRecord) {
        this.getScheduler().aUM();
        this.ensureReady();
        if (!this.hasEventPayload(appRecord)) {
            return;
        }
        // If clearFlag is false, only the app record is updated and the property is kept.
        if (!appRecord.clearFlag) {
            this.updateAppRecord(appRecord);
            return;
        }
        // For "_npa", when the app record carries an ads flag, the property is not deleted. That
        // flag's value, as 1 or 0, is stored with the current time instead.
        if ("_npa".equals(userProperty.name)
                && appRecord.adsFlag != null) {
            this.getLogger().pRN.aux("Falling back to manifest metadata value for ad personalization");
            long ts = this.getClock().currentTimeMillis();
            UserAttribute repl = new UserAttribute("_npa", ts,
                    appRecord.adsFlag.booleanValue() ? 1L : 0L, "auto");
            this.storeUserProperty(repl, appRecord);
            return;
        }

        this.getLogger().pRN.Aux("Removing user property", this.appService.pRN.AuN(userProperty.name));
        AppDatabase dao = this.database;
        checkInitialized(dao);
        // The record update and the deletion share one transaction. endTransaction runs on every
        // path, including when commit is not reached.
        dao.beginTransaction();
        try {
            this.updateAppRecord(appRecord);
            dao = this.database;
            checkInitialized(dao);
            String appKey = appRecord.appId;
            Objects.requireNonNull(appKey, "null reference");
            dao.deleteUserProperty(appKey, userProperty.name);
            dao = this.database;
            checkInitialized(dao);
            dao.commitTransaction();
            this.getLogger().pRN.Aux("User property removed", this.appService.pRN.AuN(userProperty.name));
        } finally {
            dao = this.database;
            checkInitialized(dao);
            dao.endTransaction();
        }
    }

    @Override
    public final Context getContext() {
        return this.appService.NUT;
    }

    @Override
    public final com.google.android.gms.measurement.internal.CoY_2 getLogger() {
        CoB_2 svcs = this.appService;
        Objects.requireNonNull(svcs, "null reference");
        return svcs.COZ();
    }

    public final ConsentSettings getConsentSettings(String appId) {
        this.getScheduler().aUM();
        this.ensureReady();
        // Consent is cached per app id, and the database is queried only on a miss. The parsed
        // value is then passed to setConsent.
        ConsentSettings consent = this.consentSettings.get(appId);
        if (consent == null) {
            AppDatabase dao = this.database;
            checkInitialized(dao);
            Objects.requireNonNull(appId, "null reference");
            dao.ensureOpen();
            dao.ensureTables();

            String[] selArgs = new String[]{appId};
            SQLiteDatabase db = dao.getDatabase();
            Cursor cursor = null;
            String statement = "select consent_state from consent_settings where app_id=? limit 1;";
            String dbState;
            try {
                cursor = db.rawQuery(
                        "select consent_state from consent_settings where app_id=? limit 1;",
                        selArgs);
                if (cursor.moveToFirst()) {
                    dbState = cursor.getString(0);
                } else {
                    // An app with no stored row gets the "G1" state string, which is parsed the
                    // same way as a stored value.
                    dbState = "G1";
                }
            } catch (SQLiteException sqlEx) {
                ((CoB_2) dao.service).COZ().NUL.aUx("Database error", statement, sqlEx);
                // The error is logged with the statement and rethrown, so the caller sees the
                // failure and nothing is cached for this app.
                throw sqlEx;
            } finally {
                // The cursor is closed on every path, including the rethrow.
                if (cursor != null) cursor.close();
            }
            consent = ConsentSettings.parse(dbState);
            this.setConsent(appId, consent);
        }
        return consent;
    }
}
