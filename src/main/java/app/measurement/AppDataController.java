/*
 * Coordinates an on-device measurement store on a single worker thread. Events and user properties
 * arrive per app. They are checked against registration ids, consent, block lists and daily
 * limits, then written as raw_events rows with a shared metadata row. processBatch later folds
 * those rows into gzip-compressed bundles in the queue table. uploadEvents sends queued bundles
 * and fetchConfig requests remote config; both dispatch a FetchTask on the network thread, and the
 * results come back through handleUploadResponse and handleConfigResponse. Most methods require
 * the worker thread and componentsReady, and the three in-progress flags decide when stopUploading
 * may run pendingTasks.
 */
package app.measurement;

import android.content.Context;
import androidx.collection.ArrayMap;
import app.config2.AppConfig;
import app.config2.ParamBuilder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.util.Log;
import android.util.Pair;
import app.config2.BatchProto;
import app.config2.BatchProtoBuilder;
import app.config2.ConfigFlags;
import app.config2.EventBuilder;
import app.config2.JobSchedulerCompat;
import app.config2.Message;
import app.config2.MessageBuilder;
import app.util.Clock;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.ConfigFetchCallback;
import com.google.android.gms.measurement.internal.ConfigValues;
import com.google.android.gms.measurement.internal.MeasurementHub;
import com.google.android.gms.measurement.internal.MeasurementLogger;
import com.google.android.gms.measurement.internal.MeasurementSession;
import com.google.android.gms.measurement.internal.MeasurementThreads;
import com.google.android.gms.measurement.internal.MeasurementUtils;
import com.google.android.gms.measurement.internal.MessageUtils;
import com.google.android.gms.measurement.internal.NetworkState;
import com.google.android.gms.measurement.internal.StorageInfo;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.security.SecureRandom;
import app.config2.Event;
import app.config2.Option;
import app.config2.OptionBuilder;
import app.config2.Param;
import app.config2.ParamBase;
import app.config2.ParamBuilder;

/**
 * Implements AppServices by handing out the hub's scheduler, logger, clock and context. Most
 * public methods here begin with checkOnWorker and ensureInitialized, so they throw when called
 * off the worker thread or before componentsReady is set.
 */
public final class AppDataController implements AppServices {
    /**
     * Source of threads, logger, clock, config values, utilities and context; every getter that
     * reads it first requires it to be non-null.
     */
    public final MeasurementHub hub;
    /**
     * Passed to every logErrorEvent call in this class, so error events raised while validating
     * events and properties are reported through this controller.
     */
    public final EventListener eventListener = new ControllerErrorListener(this);
    /**
     * Channel over google_app_measurement.db in the app's files dir. It stays open after
     * initializeStorage so the lock taken on it stays held, and its first four bytes hold the
     * stored storage version.
     */
    public FileChannel fileChannel;
    /**
     * ensureInitialized throws while this is false, so nearly every entry point fails until it is
     * set.
     */
    public boolean componentsReady = false;
    /**
     * Per-app consent cache. getConsentSettings fills it from the consent_settings table and
     * setConsent writes through to that table. It is a plain HashMap and is read and written only
     * from methods that first assert the worker thread.
     */
    public final Map<String, ConsentSettings> consentSettings = new HashMap();
    public final RemoteConfigStore configStore;
    public final ConfigFetchCallback configFetchCallback;
    /**
     * Holds a raw_events rowid, not a time. -1 means unknown: uploadEvents then loads the highest
     * rowid into it, later processBatch calls pass it to fillBatch, and it is reset to -1 when the
     * queue is found empty or an upload finishes with nothing more to send.
     */
    public long lastEventTimestamp = -1;
    public final MessageUtils eventUtils;
    public final NetworkState networkState;
    /**
     * True from dispatching a config FetchTask until handleConfigResponse finishes. While it is
     * set, stopUploading leaves pendingTasks alone.
     */
    public boolean configFetchInProgress;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * controller to other threads.
     */
    public static volatile AppDataController instance;
    /**
     * Lock on the storage file. tryLock yields null when another process holds it, and
     * initializeStorage then stops before the version check.
     */
    public FileLock fileLock;
    public AppDatabase database;
    /**
     * Makes initializeStorage do its locking and version work once: the flag is set before the
     * lock is tried, so a failed attempt is not repeated by later calls.
     */
    public boolean initialized;
    public boolean uploading;
    /**
     * Callbacks run by stopUploading once no fetch, network request or upload is in progress; the
     * list is cleared after they run.
     */
    public List<Runnable> pendingTasks;
    /**
     * While positive, scheduleUpload treats uploads as suspended for an hour measured from this
     * value on the elapsedRealtime clock, and uploadEvents only reschedules. processEvent sets it
     * back to 0 after storing a raw event.
     */
    public long lastUploadTime;
    /**
     * Registered for connectivity changes by scheduleUpload when an upload is due but the network
     * is down; unregistered whenever a job or alarm is scheduled or cancelled.
     */
    public NetworkBroadcastReceiver networkReceiver;
    /**
     * Holds the persisted upload timestamps (attempt, success, failure), config failure and
     * backoff times, the day offset used by getUploadDay, and the id lookups used by
     * updateAppRecord and processEvent.
     */
    public AppDataManager appDataManager;
    /**
     * Used only on the first-open path of handleAppUpdate, to bind the install referrer service.
     */
    public EventBatch referrerReporter;
    /**
     * Wraps the job scheduler, alarm and in-process handler that wake the worker for the next
     * upload; scheduleUpload cancels it before every reschedule.
     */
    public ServiceFlags uploadScheduler;
    /**
     * True from dispatching the upload FetchTask until handleUploadResponse's finally block.
     */
    public boolean networkRequestPending;
    /**
     * True for the whole body of uploadEvents and cleared in its finally block, which then calls
     * stopUploading.
     */
    public boolean uploadInProgress;
    /**
     * Queue rowids of the upload in flight. Non-null means an upload is outstanding: uploadEvents
     * refuses to start another, and handleUploadResponse takes the list, nulls the field and then
     * deletes or retries those rows.
     */
    public List<Long> pendingIdsBackup;
    /**
     * Filled by resetAppData with a copy of the in-flight row ids before the app's rows are
     * deleted.
     */
    public List<Long> pendingEventIds;
    public boolean active;
    /**
     * Computes the audience results that processBatch attaches to each bundle.
     */
    public BundleBuilder bundleBuilder;
    /** Components created, and those initialized; TaskRunnable compares them at start. */
    public int expectedComponents;
    public int initializedComponents;

    /**
     * Builds the three components that need a back reference to this controller, initializing each
     * one before storing it. The last step queues TaskRunnable on the worker, so startup work runs
     * later on that thread and not inside the constructor.
     */
    public AppDataController(ServiceInit serviceInit, MeasurementHub availableSvcsFactory) {
        Context availableContext = serviceInit.context;
        // The hub comes from MeasurementHub.getInstance with the context taken from serviceInit.
        this.hub = MeasurementHub.getInstance(availableContext, null, null);

        this.lastEventTimestamp = -1L;
        this.configFetchCallback = new ConfigFetchCallback(this);

        // Each component is initialized before it is stored in its field, so a later
        // checkInitialized on the field never sees one that exists but has not been initialized.
        MessageUtils messageUtils = new MessageUtils(this);
        messageUtils.init();
        this.eventUtils = messageUtils;

        NetworkState networkState = new NetworkState(this);
        networkState.init();
        this.networkState = networkState;

        RemoteConfigStore store = new RemoteConfigStore(this);
        store.initialize();
        this.configStore = store;

        // The startup task is queued only after eventUtils, networkState and configStore have been
        // initialized.
        this.getScheduler().runOnWorker(new TaskRunnable(this, serviceInit));
    }

    // Helper: add error parameters into an event bundle
    public static final void addErrorParams(EventBuilder eventBundle, int errorCode, String errorSnippet) {
        boolean existing = false;
        List<Param> params = eventBundle.getParams();
        for (int i = 0; i < params.size(); i++) {
            if ("_err".equals(params.get(i).getName())) {
                existing = true;
                break;
            }
        }
        // A later call with another code, for instance 19 after 18, leaves the existing _err and
        // adds nothing.
        if (existing) return;

        ParamBuilder errBuilder = Param.newBuilder();
        errBuilder.setName("_err");
        errBuilder.setValue(Long.valueOf(errorCode));
        Param errParam = errBuilder.build();

        ParamBuilder evBuilder = Param.newBuilder();
        evBuilder.setName("_ev");
        evBuilder.setStringValue(errorSnippet);
        Param evParam = evBuilder.build();

        // Add parameters to bundle in order, copying an already built message before each change
        if (eventBundle.isBuilt) {
            eventBundle.copyOnWrite();
            eventBundle.isBuilt = false;
        }
        // Event.addParam mutates the builder's instance directly rather than going through the
        // builder, which is why each call is preceded by the copy-on-write guard.
        Event.addParam(eventBundle.instance, errParam);
        if (eventBundle.isBuilt) {
            eventBundle.copyOnWrite();
            eventBundle.isBuilt = false;
        }
        Event.addParam(eventBundle.instance, evParam);
    }

    // Ensure that the component is not null and initialized; returns the component
    public static final BaseConfigComponent checkInitialized(BaseConfigComponent component) {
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
        if (instance == null) {
            synchronized (AppDataController.class) {
                if (instance == null) {
                    ServiceInit init = new ServiceInit(context);
                    // componentsReady starts false, so methods that call ensureInitialized throw
                    // on the returned instance until it is set.
                    instance = new AppDataController(init, null);
                }
            }
        }
        return instance;
    }

    // Remove a named parameter from an event bundle
    public static final void removeParam(EventBuilder eventBundle, String paramName) {
        // paramName must not be null, because equals is called on it. Only the first matching
        // parameter is removed and later duplicates stay. Returning right after removeParamAt also
        // avoids walking an index list that has shifted.
        List<Param> params = eventBundle.getParams();
        for (int i = 0; i < params.size(); i++) {
            if (paramName.equals(params.get(i).getName())) {
                eventBundle.removeParamAt(i);
                return;
            }
        }
    }

    // Main event handling for an incoming event
    public final void handleEvent(EventRecord eventRec, AppRegistration registration) {
        // The registration must carry a non-empty appId; an empty one throws before any work.
        Preconditions.checkNotEmpty(registration.appId);

        // Wrap the event in a bundle, then convert it back into an event record
        EventBundle inData = EventBundle.fromEvent(eventRec);

        MeasurementUtils svcUtils = this.getMeasurementUtils();
        Bundle rawBundle = inData.bundle;
        // database is checked before the call because the field can be null or uninitialized, and
        // checkInitialized turns that into an IllegalStateException.
        checkInitialized(database);
        svcUtils.addPendingEventParams(rawBundle, database.hasPendingEvents(registration.appId));

        // The trim limit is read per app, so two apps can keep different numbers of parameters for
        // the same event.
        this.getMeasurementUtils().trimParams(inData, this.getFlags().getEventParamLimit(registration.appId));

        EventRecord processed = inData.toEventRecord();

        // Referrer API v2 campaign events also store the gclid as a user property
        if ("_cmp".equals(processed.name) && "referrer API v2".equals(processed.params.bundle.getString("_cis"))) {
            String gclid = processed.params.bundle.getString("gclid");
            // A missing or empty gclid stores no property; the event itself is still handled
            // below.
            if (!TextUtils.isEmpty(gclid)) {
                // The property gets the event's timestamp and origin "auto". storeUserProperty
                // runs its own transaction, so the property is stored before the event is
                // processed.
                UserAttribute prop = new UserAttribute("_lgclid", processed.timestamp, gclid, "auto");
                this.storeUserProperty(prop, registration);
            }
        }
        this.handleEventConditions(processed, registration);
    }

    // Resolve app metadata for given event and process
    public final void processEventForApp(EventRecord eventRec, String appIdRaw) {
        checkInitialized(database);
        AppMetadata appMeta = database.getAppMetadata(appIdRaw);

        // No stored metadata, or metadata without an app id, drops the event at debug level with
        // no error event.
        if (appMeta == null || TextUtils.isEmpty(appMeta.getAppId())) {
            this.getLogger().debug.log("No app data available; dropping event", appIdRaw);
            return;
        }

        Boolean sameVer = this.matchesAppVersion(appMeta);
        if (sameVer == null) {
            if (!"_ui".equals(eventRec.name)) {
                this.getLogger().warn.log("Could not find package. appId",
                        MeasurementLogger.appIdForLog(appIdRaw));
            }
        } else if (!sameVer) {
            this.getLogger().error.log("App version does not match; dropping event. appId",
                    MeasurementLogger.appIdForLog(appIdRaw));
            return;
        }

        // The registration is rebuilt from the stored app data the same way loadAppInfo does it.
        AppRegistration reg = this.loadAppInfo(appIdRaw);
        // loadAppInfo also returns null when the stored app version is empty or the version check
        // fails, so an event can still be dropped here after passing the check above.
        if (reg == null) {
            return;
        }
        this.handleEvent(eventRec, reg);
    }

    @Override
    public final MeasurementThreads getScheduler() {
        Objects.requireNonNull(hub, "null reference");
        return hub.getThreads();
    }

    /**
     * Must run on the worker. It builds the config URL from the app's ids and sends a FetchTask on
     * the network thread. When the app has no usable id, it skips the network and calls
     * handleConfigResponse with a 204 and no body, which counts as a successful fetch of an empty
     * config.
     */
    public final void fetchConfig(AppMetadata meta) {
        ArrayMap headers = null;
        this.getScheduler().checkOnWorker();
        ConfigValues flags = this.getFlags();
        // With CONFIG_BY_APP_ID on, an app instance id is also enough to fetch. With it off, only
        // gmpAppId or backupId count.
        if (flags.isEnabled(meta.getPackageName(), ConfigKeys.CONFIG_BY_APP_ID)) {
            if ((TextUtils.isEmpty(meta.getGmpAppId())
                    && TextUtils.isEmpty(meta.getAppInstanceId()))
                    && TextUtils.isEmpty(meta.getBackupId())) {
                Objects.requireNonNull(meta.getPackageName(), "null reference");
                // handleConfigResponse turns the null body into an empty array, treats 204 without
                // a throwable as success, stores the empty config and records the fetch time.
                this.handleConfigResponse(meta.getPackageName(), 204, null, null, null);
                return;
            }
        } else if (TextUtils.isEmpty(meta.getGmpAppId())
                && TextUtils.isEmpty(meta.getBackupId())) {
            Objects.requireNonNull(meta.getPackageName(), "null reference");
            this.handleConfigResponse(meta.getPackageName(), 204, null, null, null);
            return;
        }

        ConfigFetchCallback apiClient = this.configFetchCallback;
        Uri.Builder uriBuilder = new Uri.Builder();
        // Path id precedence is gmpAppId first. Then, with CONFIG_BY_APP_ID, the app instance id
        // followed by backupId; without it, backupId. For example, an empty gmpAppId with instance
        // id "abc" and the flag on gives the path config/app/abc.
        String pathId = meta.getGmpAppId();
        if (TextUtils.isEmpty(pathId)) {
            if (apiClient.hub.config
                    .isEnabled(meta.getPackageName(), ConfigKeys.CONFIG_BY_APP_ID)) {
                pathId = meta.getAppInstanceId();
                if (TextUtils.isEmpty(pathId)) {
                    pathId = meta.getBackupId();
                }
            } else {
                pathId = meta.getBackupId();
            }
        }
        // Scheme and authority come from config keys, so the host can change without touching this
        // code.
        Uri.Builder authlessBuilder = uriBuilder.scheme(ConfigKeys.CONFIG_URL_SCHEME.get(null))
                .encodedAuthority(ConfigKeys.CONFIG_URL_AUTHORITY.get(null));
        String pathSeg = String.valueOf(pathId);
        String fullPath = pathSeg.length() != 0 ? "config/app/".concat(pathSeg) : new String("config/app/");
        uriBuilder = authlessBuilder.path(fullPath);
        uriBuilder = uriBuilder.appendQueryParameter("app_instance_id", meta.getFirebaseInstanceId());
        uriBuilder = uriBuilder.appendQueryParameter("platform", "android");
        // gmp_version is always sent; runtime_version=0 is added only when RUNTIME_VERSION is on
        // for the package.
        uriBuilder.appendQueryParameter("gmp_version", String.valueOf(apiClient.hub.config.getGmpVersion()));
        if (apiClient.hub.config
                .isEnabled(meta.getPackageName(), ConfigKeys.RUNTIME_VERSION)) {
            uriBuilder.appendQueryParameter("runtime_version", "0");
        }

        String builtUrl = uriBuilder.build().toString();
        try {
            String packageName = meta.getPackageName();
            Objects.requireNonNull(packageName, "null reference");
            // new URL throws MalformedURLException before configFetchInProgress is set, so a bad
            // URL leaves no fetch marked in progress and nothing waits for a response.
            URL fetchUrl = new URL(builtUrl);
            this.getLogger().verbose.log("Fetching remote configuration", packageName);
            checkInitialized(configStore);
            AppConfig cachedConfig = configStore.fetchConfig(packageName);
            checkInitialized(configStore);
            configStore.beginUpdate();
            String prevEtag = configStore.configVersions.get(packageName);
            // If-Modified-Since is sent only when a cached config exists and a previous
            // Last-Modified value was recorded for the package. handleConfigResponse records that
            // value from the response header and keeps the cached config when a 304 arrives.
            if (cachedConfig != null && !TextUtils.isEmpty(prevEtag)) {
                headers = new ArrayMap<>();
                headers.put("If-Modified-Since", prevEtag);
            }
            // Set before dispatch, so stopUploading holds pendingTasks until handleConfigResponse
            // clears the flag in its finally block.
            this.configFetchInProgress = true;
            checkInitialized(networkState);
            // A fresh callback per fetch, separate from the configFetchCallback field that
            // supplied the config reader above.
            ConfigFetchCallback listener = new ConfigFetchCallback(this);
            networkState.checkWorkerThread();
            networkState.requireInitialized();
            networkState.hub
                    .getThreads()
                    .runOnNetwork(new FetchTask(networkState, packageName, fetchUrl, null, headers, listener));
        } catch (MalformedURLException malf) {
            this.getLogger().error.log("Failed to parse config URL. Not fetching. appId",
                    MeasurementLogger.appIdForLog(meta.getPackageName()),
                    builtUrl);
        }
    }

    /**
     * Runs once per controller. It first takes an exclusive lock on google_app_measurement.db in
     * the files dir, then compares a four-byte big-endian version stored at the start of that file
     * with StorageInfo's version. An older stored version is overwritten with the current one; a
     * newer one is logged and left alone.
     */
    public final void initializeStorage() {
        this.getScheduler().checkOnWorker();
        this.ensureInitialized();
        // initialized is set before the lock attempt, so a failure below is not retried by later
        // calls.
        if (this.initialized) return;
        this.initialized = true;
        this.getScheduler().checkOnWorker();
        boolean lockCheckEnabled = this.getFlags()
                .isEnabled(null, ConfigKeys.LOCK_CHECK);
        boolean lockOk = true;

        // With LOCK_CHECK on and a lock already held and valid, the existing lock is reused
        // instead of opening the file again.
        if (lockCheckEnabled && this.fileLock != null && this.fileLock.isValid()) {
            this.getLogger().verbose.log("Storage concurrent access okay");
        } else {
            Objects.requireNonNull(this.database.service);
            File filesDir = this.hub.context.getFilesDir();
            File dbFile = new File(filesDir, "google_app_measurement.db");
            try {
                // Mode "rw" creates the file when it is missing. The RandomAccessFile is not
                // closed, because closing it would close the channel and release the lock.
                RandomAccessFile raf = new RandomAccessFile(dbFile, "rw");
                this.fileChannel = raf.getChannel();
                // tryLock returns null when another process holds the lock and throws
                // OverlappingFileLockException when this JVM already holds it; both leave lockOk
                // false.
                this.fileLock = this.fileChannel.tryLock();
                if (this.fileLock != null) {
                    this.getLogger().verbose.log("Storage concurrent access okay");
                    lockOk = true;
                } else {
                    this.getLogger().error.log("Storage concurrent data access panic");
                    lockOk = false;
                }
            } catch (FileNotFoundException e) {
                this.getLogger().error.log("Failed to acquire storage lock", e);
                lockOk = false;
            } catch (IOException e2) {
                this.getLogger().error.log("Failed to access storage lock file", e2);
                lockOk = false;
            } catch (OverlappingFileLockException e3) {
                this.getLogger().warn.log("Storage lock already acquired", e3);
                lockOk = false;
            }
        }

        // Without the lock, the version check and upgrade are skipped entirely.
        if (!lockOk) return;

        FileChannel ch = this.fileChannel;
        this.getScheduler().checkOnWorker();
        // oldVersion stays 0 when the channel is unusable, the file is empty, the read is short or
        // the read fails.
        int oldVersion = 0;
        if (ch == null || !ch.isOpen()) {
            this.getLogger().error.log("Bad channel to read from");
        } else {
            ByteBuffer buf = ByteBuffer.allocate(4);
            try {
                ch.position(0L);
                int bytesRead = ch.read(buf);
                // A new empty file returns -1 and stays silent with version 0. A file holding two
                // bytes logs "Unexpected data length" with 2 and is also treated as version 0.
                if (bytesRead != 4) {
                    if (bytesRead != -1) {
                        this.getLogger().warn.log("Unexpected data length. Bytes read", bytesRead);
                    }
                } else {
                    ((Buffer) buf).flip();
                    // ByteBuffer's default order is big-endian, so the four stored bytes are read
                    // most significant first.
                    oldVersion = buf.getInt();
                }
            } catch (IOException io) {
                this.getLogger().error.log("Failed to read from channel", io);
            }
        }

        StorageInfo info = this.hub.getStorageInfo();
        info.read();
        int currentVersion = info.version;
        this.getScheduler().checkOnWorker();

        // A stored version newer than the running code is logged and the method returns, leaving
        // the file unchanged.
        if (oldVersion > currentVersion) {
            this.getLogger().error.log(
                    "Panic: can't downgrade version. Previous, current version",
                    oldVersion, currentVersion);
            return;
        }
        // Equal versions do nothing. An older stored version is replaced: truncate, write the four
        // bytes, then force(true) to sync content and metadata. For example, a new file (version
        // 0) with current version 3 ends up holding the four bytes of 3.
        if (oldVersion < currentVersion) {
            FileChannel fc = this.fileChannel;
            this.getScheduler().checkOnWorker();
            boolean writeOk = true;
            if (fc == null || !fc.isOpen()) {
                this.getLogger().error.log("Bad channel to read from");
                writeOk = false;
            } else {
                ByteBuffer verBuf = ByteBuffer.allocate(4);
                verBuf.putInt(currentVersion);
                ((Buffer) verBuf).flip();
                try {
                    fc.truncate(0L);
                    this.getFlags().isEnabled(null, ConfigKeys.UPGRADE_TRUNCATE);
                    fc.write(verBuf);
                    fc.force(true);
                    // A size other than 4 is only logged; writeOk stays true, so the success
                    // message below is still logged.
                    if (fc.size() != 4L) {
                        this.getLogger().error.log("Error writing to channel. Bytes written", fc.size());
                    }
                } catch (IOException e5) {
                    this.getLogger().error.log("Failed to write to channel", e5);
                    writeOk = false;
                }
                // Success returns here; every failure path falls through to the "upgrade failed"
                // log.
                if (writeOk) {
                    this.getLogger().verbose.log(
                            "Storage version upgraded. Previous, current version",
                            oldVersion, currentVersion);
                    return;
                }
            }
            this.getLogger().error.log(
                    "Storage version upgrade failed. Previous, current version",
                    oldVersion, currentVersion);
        }
    }

    /**
     * Returns eventUtils after checking that it exists and is initialized.
     */
    public final MessageUtils getEventManager() {
        checkInitialized(eventUtils);
        return eventUtils;
    }

    public final MeasurementUtils getMeasurementUtils() {
        Objects.requireNonNull(hub, "null reference");
        return hub.getUtils();
    }

    /**
     * Drops the request when the registration has no usable id, and only refreshes the app record
     * when measurement is disabled. Removing _npa while the registration carries an ad-consent
     * value stores _npa from that value instead of deleting it. Otherwise the app record update
     * and the delete commit together in one transaction.
     */
    public final void removeUserProperty(UserAttribute userProperty, AppRegistration appRecord) {
        this.getScheduler().checkOnWorker();
        this.ensureInitialized();
        if (!this.hasEventPayload(appRecord)) {
            return;
        }
        if (!appRecord.measurementEnabled) {
            this.updateAppRecord(appRecord);
            return;
        }
        // For example, adConsent FALSE turns the removal into storing _npa = 0 with origin "auto"
        // at the current time.
        if ("_npa".equals(userProperty.name)
                && appRecord.adConsent != null) {
            this.getLogger().debug.log("Falling back to manifest metadata value for ad personalization");
            long ts = this.getClock().currentTimeMillis();
            UserAttribute repl = new UserAttribute("_npa", ts,
                    appRecord.adConsent.booleanValue() ? 1L : 0L, "auto");
            this.storeUserProperty(repl, appRecord);
            return;
        }

        this.getLogger().debug.log("Removing user property", this.hub.logFormatter.formatUserProperty(userProperty.name));
        checkInitialized(database);
        // setTransactionSuccessful is reached only when no step throws; endTransaction in finally
        // then commits, or leaves both the record update and the delete uncommitted.
        database.beginTransaction();
        try {
            this.updateAppRecord(appRecord);
            checkInitialized(database);
            String appKey = appRecord.appId;
            Objects.requireNonNull(appKey, "null reference");
            database.deleteUserAttribute(appKey, userProperty.name);
            checkInitialized(database);
            database.setTransactionSuccessful();
            this.getLogger().debug.log("User property removed", this.hub.logFormatter.formatUserProperty(userProperty.name));
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    @Override
    public final Context getContext() {
        return this.hub.context;
    }

    @Override
    public final MeasurementLogger getLogger() {
        Objects.requireNonNull(hub, "null reference");
        return hub.getLogger();
    }

    /**
     * Returns cached consent for the app or reads it from consent_settings. When no row exists, a
     * fixed default state string is parsed. The result passes through setConsent, which caches it
     * and also writes it back, so the first read for an app without a row inserts one holding the
     * default.
     */
    public final ConsentSettings getConsentSettings(String appId) {
        this.getScheduler().checkOnWorker();
        this.ensureInitialized();
        ConsentSettings consent = this.consentSettings.get(appId);
        if (consent == null) {
            checkInitialized(database);
            Objects.requireNonNull(appId, "null reference");
            database.checkWorkerThread();
            database.ensureActive();

            String[] selArgs = new String[]{appId};
            SQLiteDatabase db = database.getDatabase();
            Cursor cursor = null;
            String statement = "select consent_state from consent_settings where app_id=? limit 1;";
            String dbState;
            try {
                cursor = db.rawQuery(
                        "select consent_state from consent_settings where app_id=? limit 1;",
                        selArgs);
                // limit 1 means at most one row is read even if several exist for the app.
                if (cursor.moveToFirst()) {
                    dbState = cursor.getString(0);
                } else {
                    dbState = "G1";
                }
            } catch (SQLiteException sqlEx) {
                // The error is logged and rethrown, so nothing is cached and the caller sees the
                // failure.
                database.service.getLogger().error.log("Database error", statement, sqlEx);
                throw sqlEx;
            } finally {
                if (cursor != null) cursor.close();
            }
            consent = ConsentSettings.parse(dbState);
            // Writing back also means a later read finds a row rather than falling back to the
            // default again.
            this.setConsent(appId, consent);
        }
        return consent;
    }

    /**
     * Stores a conditional user property inside one transaction. A copy of the argument is edited,
     * so the caller's object is untouched. An already active stored property keeps its stored
     * settings and takes only the new value. A property without a trigger event is activated at
     * once, and only that case dispatches its triggered event.
     */
    public final void setConditionalUserProperty(ConditionalUserProperty conditionalProperty, AppRegistration app) {
        Objects.requireNonNull(conditionalProperty, "null reference");
        Preconditions.checkNotEmpty(conditionalProperty.appId);
        Objects.requireNonNull(conditionalProperty.origin, "null reference");
        Objects.requireNonNull(conditionalProperty.userAttribute, "null reference");
        Preconditions.checkNotEmpty(conditionalProperty.userAttribute.name);
        getScheduler().checkOnWorker();
        ensureInitialized();
        if (!hasEventPayload(app)) {
            return;
        }
        if (!app.measurementEnabled) {
            updateAppRecord(app);
            return;
        }
        ConditionalUserProperty conditionalUserProperty = new ConditionalUserProperty(conditionalProperty);
        boolean activatedNow = false;
        // Starting inactive means a property with a trigger event name, and no active stored
        // entry, is saved inactive and waits for handleEventConditions to see its trigger.
        conditionalUserProperty.active = false;
        checkInitialized(database);
        database.beginTransaction();
        try {
            checkInitialized(database);
            String appId = conditionalUserProperty.appId;
            Objects.requireNonNull(appId, "null reference");
            ConditionalUserProperty stored = database.getConditionalProperty(appId, conditionalUserProperty.userAttribute.name);
            // A different origin is only logged; for an active stored entry the stored origin wins
            // below.
            if (stored != null && !stored.origin.equals(conditionalUserProperty.origin)) {
                getLogger().warn.log("Updating a conditional user property with different origin. name, origin, origin (from DB)", hub.logFormatter.formatUserProperty(conditionalUserProperty.userAttribute.name), conditionalUserProperty.origin, stored.origin);
            }
            // For example, a stored active entry with origin "app" and creation time 100, updated
            // with origin "auto" and value 5, ends up with origin "app", creation 100, the stored
            // attribute timestamp and value 5.
            if (stored != null && stored.active) {
                conditionalUserProperty.origin = stored.origin;
                conditionalUserProperty.creationTimestamp = stored.creationTimestamp;
                conditionalUserProperty.triggerTimeout = stored.triggerTimeout;
                conditionalUserProperty.triggerEventName = stored.triggerEventName;
                conditionalUserProperty.expiredEvent = stored.expiredEvent;
                conditionalUserProperty.active = true;
                UserAttribute userAttribute = conditionalUserProperty.userAttribute;
                conditionalUserProperty.userAttribute = new UserAttribute(userAttribute.name, stored.userAttribute.timestamp, userAttribute.getValue(), stored.userAttribute.origin);
            } else if (TextUtils.isEmpty(conditionalUserProperty.triggerEventName)) {
                UserAttribute userAttribute = conditionalUserProperty.userAttribute;
                conditionalUserProperty.userAttribute = new UserAttribute(userAttribute.name, conditionalUserProperty.creationTimestamp, userAttribute.getValue(), conditionalUserProperty.userAttribute.origin);
                conditionalUserProperty.active = true;
                activatedNow = true;
            }
            if (conditionalUserProperty.active) {
                UserAttribute property = conditionalUserProperty.userAttribute;
                String propertyAppId = conditionalUserProperty.appId;
                Objects.requireNonNull(propertyAppId, "null reference");
                String origin = conditionalUserProperty.origin;
                String name = property.name;
                long timestamp = property.timestamp;
                Object value = property.getValue();
                Objects.requireNonNull(value, "null reference");
                UserAttributeEntry userAttributeEntry = new UserAttributeEntry(propertyAppId, origin, name, timestamp, value);
                checkInitialized(database);
                // A false result means the active user property cap was reached. The conditional
                // record is still inserted below and marked active.
                if (database.setUserAttribute(userAttributeEntry)) {
                    getLogger().debug.log("User property updated immediately", conditionalUserProperty.appId, hub.logFormatter.formatUserProperty(userAttributeEntry.name), userAttributeEntry.value);
                } else {
                    getLogger().error.log("(2)Too many active user properties, ignoring", MeasurementLogger.appIdForLog(conditionalUserProperty.appId), hub.logFormatter.formatUserProperty(userAttributeEntry.name), userAttributeEntry.value);
                }
                // The triggered event is dispatched only for a property activated in this call, not
                // for an update of a stored one.
                if (activatedNow) {
                    EventRecord triggeredEvent = conditionalUserProperty.triggeredEvent;
                    if (triggeredEvent != null) {
                        long creationTimestamp = conditionalUserProperty.creationTimestamp;
                        // The triggered event is reprocessed with the property's creation time as
                        // its timestamp.
                        processEvent(new EventRecord(triggeredEvent, creationTimestamp), app);
                    }
                }
            }
            checkInitialized(database);
            // A false result means too many conditional properties; it is logged and the
            // transaction is still marked successful.
            if (database.insertConditionalProperty(conditionalUserProperty)) {
                getLogger().debug.log("Conditional property added", conditionalUserProperty.appId, hub.logFormatter.formatUserProperty(conditionalUserProperty.userAttribute.name), conditionalUserProperty.userAttribute.getValue());
            } else {
                getLogger().error.log("Too many conditional properties, ignoring", MeasurementLogger.appIdForLog(conditionalUserProperty.appId), hub.logFormatter.formatUserProperty(conditionalUserProperty.userAttribute.name), conditionalUserProperty.userAttribute.getValue());
            }
            checkInitialized(database);
            database.setTransactionSuccessful();
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    /**
     * Throws when the receiver was never created, so callers in scheduleUpload fail loudly rather
     * than skipping unregister.
     */
    public final NetworkBroadcastReceiver getNetworkReceiver() {
        NetworkBroadcastReceiver receiver = this.networkReceiver;
        if (receiver != null) {
            return receiver;
        }
        throw new IllegalStateException("Network broadcast receiver not created");
    }

    /**
     * Handles an app registration or update. The steps are: reconcile _npa with the manifest
     * consent; wipe stored data when the gmp app id changes; log an _au event when the version or
     * install source changed; refresh the app record. When no first-open (_f) or first-visit (_v)
     * aggregate exists yet, it logs that event with its user properties and tries the install
     * referrer. Otherwise it logs an empty _cd event when campaign details are enabled. The work
     * from the _npa step on runs in one transaction.
     */
    public final void handleAppUpdate(AppRegistration app) {
        getScheduler().checkOnWorker();
        ensureInitialized();
        Objects.requireNonNull(app, "null reference");
        Preconditions.checkNotEmpty(app.appId);
        if (!hasEventPayload(app)) {
            return;
        }
        checkInitialized(database);
        AppMetadata appMetadata = database.getAppMetadata(app.appId);
        // When the stored record lacks a gmp app id but the registration now has one, the gmp app
        // id time is reset and persisted, and the in-memory config for the app is dropped.
        if (appMetadata != null
                && TextUtils.isEmpty(appMetadata.getGmpAppId())
                && !TextUtils.isEmpty(app.gmpAppId)) {
            appMetadata.setGmpAppIdTime(0L);
            checkInitialized(database);
            database.updateAppMetadata(appMetadata);
            checkInitialized(configStore);
            String configAppId = app.appId;
            configStore.ensureInitialized();
            configStore.appConfigs.remove(configAppId);
        }
        if (!app.measurementEnabled) {
            updateAppRecord(app);
            return;
        }
        // A zero registration timestamp means "now" from the clock.
        long currentTimeMillis = app.timestamp;
        if (currentTimeMillis == 0L) {
            currentTimeMillis = getClock().currentTimeMillis();
        }
        MeasurementSession session = hub.getSession();
        session.checkThread();
        // Clears the session's cached value and time before the update.
        session.cachedValue = null;
        session.cachedTime = 0L;
        int appType = app.appType;
        // Any type other than 0 or 1 is logged and treated as 0. For example, 5 becomes 0, which
        // selects the first-open (_f) path below.
        if (appType != 0 && appType != 1) {
            getLogger().warn.log("Incorrect app type, assuming installed app. appId, appType", MeasurementLogger.appIdForLog(app.appId), appType);
            appType = 0;
        }
        checkInitialized(database);
        database.beginTransaction();
        try {
            checkInitialized(database);
            UserAttributeEntry existingNpa = database.getUserAttribute(app.appId, "_npa");
            // The manifest value overrides only when no _npa is stored or the stored one was set
            // automatically (origin "auto"); other stored values are left alone.
            if (existingNpa == null || "auto".equals(existingNpa.origin)) {
                Boolean adConsent = app.adConsent;
                if (adConsent != null) {
                    // true maps to 1 and false to 0. The property is written only when missing or
                    // different, so repeated updates do not rewrite it.
                    UserAttribute npa = new UserAttribute("_npa", currentTimeMillis, Long.valueOf(true != adConsent.booleanValue() ? 0L : 1L), "auto");
                    if (existingNpa == null || !existingNpa.value.equals(npa.value)) {
                        storeUserProperty(npa, app);
                    }
                } else if (existingNpa != null) {
                    // A null manifest value removes an auto-set _npa. Because adConsent is null
                    // here, removeUserProperty deletes it instead of replacing it.
                    removeUserProperty(new UserAttribute("_npa", currentTimeMillis, null, "auto"), app);
                }
            }
            checkInitialized(database);
            String appId = app.appId;
            Objects.requireNonNull(appId, "null reference");
            AppMetadata existing = database.getAppMetadata(appId);
            // When isGmpAppIdChanged reports a change, rows for the app are deleted from ten
            // tables and existing is set to null. That skips the _au check and, because the events
            // table was cleared, sends the app down the first-open path again.
            if (existing != null && getMeasurementUtils().isGmpAppIdChanged(app.gmpAppId, existing.getGmpAppId(), app.versionCode, existing.getAppVersionCode())) {
                getLogger().warn.log("New GMP App Id passed in. Removing cached database data. appId", MeasurementLogger.appIdForLog(existing.getAppId()));
                checkInitialized(database);
                String staleAppId = existing.getAppId();
                database.checkWorkerThread();
                database.ensureActive();
                Preconditions.checkNotEmpty(staleAppId);
                try {
                    SQLiteDatabase writableDatabase = database.getDatabase();
                    String[] whereArgs = {staleAppId};
                    // The sum of deleted rows is only used for the log line.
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
                    if (deleted > 0) {
                        database.session.getLogger().verbose().log("Deleted application data. app, records", staleAppId, deleted);
                    }
                } catch (SQLiteException e) {
                    database.session.getLogger().error.log("Error deleting application data. appId, error", MeasurementLogger.appIdForLog(staleAppId), e);
                }
                existing = null;
            }
            if (existing != null) {
                // When the stored install source is known (not MIN_VALUE), only a source change
                // triggers _au. When it is unknown, a different version string triggers it
                // instead. For example, unknown source with "1.0" changing to "1.1" logs _au with
                // _pv "1.0"; source 2 changing to 3 logs _au even with an equal version.
                boolean sourceChanged = existing.getInstallSource() != Integer.MIN_VALUE && existing.getInstallSource() != app.installSource;
                String previousVersion = existing.getAppVersion();
                if ((existing.getInstallSource() == Integer.MIN_VALUE && previousVersion != null && !previousVersion.equals(app.appVersion)) | sourceChanged) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pv", previousVersion);
                    handleEvent(new EventRecord("_au", new EventParams(bundle), "auto", currentTimeMillis), app);
                }
            }
            // The app record is refreshed after the _au event so that event is processed against
            // the record as it was stored before this update.
            updateAppRecord(app);
            EventCount eventCount;
            boolean isUpdate;
            // Type 0 looks for an existing _f aggregate and type 1 for an existing _v aggregate;
            // none means this is the first time.
            if (appType == 0) {
                checkInitialized(database);
                eventCount = database.getEventCount(app.appId, "_f");
                isUpdate = false;
            } else {
                checkInitialized(database);
                eventCount = database.getEventCount(app.appId, "_v");
                isUpdate = true;
            }
            if (eventCount == null) {
                // Rounded up to the next full hour
                long nextHour = (currentTimeMillis / 3600000L + 1L) * 3600000L;
                if (!isUpdate) {
                    // _fot holds the next full hour. For example, 5,400,000 ms gives 7,200,000,
                    // and an exact hour such as 3,600,000 also moves up to 7,200,000.
                    storeUserProperty(new UserAttribute("_fot", currentTimeMillis, Long.valueOf(nextHour), "auto"), app);
                    getScheduler().checkOnWorker();
                    Objects.requireNonNull(referrerReporter, "null reference");
                    String packageName = app.appId;
                    // An empty or null package name logs a warning and skips the referrer binding,
                    // but first-open processing continues.
                    if (packageName != null && !packageName.isEmpty()) {
                        referrerReporter.owner.getThreads().checkOnWorker();
                        if (!referrerReporter.isReferrerServiceAvailable()) {
                            referrerReporter.owner.getLogger().serviceInfo.log("Install Referrer Reporter is not available");
                        } else {
                            InstallReferrerConnection installReferrerConnection = new InstallReferrerConnection(referrerReporter, packageName);
                            referrerReporter.owner.getThreads().checkOnWorker();
                            // The intent names a fixed package and service class. Binding goes
                            // ahead only when the system resolves it, the first match's package
                            // equals that package, and isReferrerServiceAvailable still holds.
                            Intent bindIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                            bindIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                            PackageManager packageManager = referrerReporter.owner.context.getPackageManager();
                            if (packageManager == null) {
                                referrerReporter.owner.getLogger().serviceWarn.log("Failed to obtain Package Manager to verify binding conditions for Install Referrer");
                            } else {
                                List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(bindIntent, 0);
                                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                                    if (serviceInfo != null) {
                                        String servicePackage = serviceInfo.packageName;
                                        if (serviceInfo.name != null && "com.android.vending".equals(servicePackage) && referrerReporter.isReferrerServiceAvailable()) {
                                            Intent intent = new Intent(bindIntent);
                                            try {
                                                // The bind result is only logged. A RuntimeException
                                                // from bindService is caught so first-open
                                                // processing is not interrupted.
                                                boolean bound = referrerReporter.owner.getContext().bindService(intent, installReferrerConnection, Context.BIND_AUTO_CREATE);
                                                referrerReporter.owner.getLogger().verbose().log("Install Referrer Service is", true != bound ? "not available" : "available");
                                            } catch (RuntimeException e) {
                                                referrerReporter.owner.getLogger().error().log("Exception occurred while binding to Install Referrer Service", e.getMessage());
                                            }
                                        } else {
                                            referrerReporter.owner.getLogger().warn.log("Play Store version 8.3.73 or higher required for Install Referrer");
                                        }
                                    }
                                } else {
                                    referrerReporter.owner.getLogger().serviceInfo.log("Play Service for fetching Install Referrer is unavailable on device");
                                }
                            }
                        }
                    } else {
                        referrerReporter.owner.getLogger().serviceWarn.log("Install Referrer Reporter was called with invalid app package name");
                    }
                    getScheduler().checkOnWorker();
                    ensureInitialized();
                    // Defaults for the first-open event: _c, _r and _et are 1, while _uwa, _pfo,
                    // _sys and _sysu start at 0 and may be raised below.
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
                    String firstOpenAppId = app.appId;
                    Objects.requireNonNull(firstOpenAppId, "null reference");
                    checkInitialized(database);
                    Preconditions.checkNotEmpty(firstOpenAppId);
                    database.checkWorkerThread();
                    database.ensureActive();
                    // Count of earlier first opens; it feeds _pfo and, with
                    // FIRST_OPEN_UPDATE_ENABLED, decides _uwa.
                    long previousFirstOpens = database.getCount(firstOpenAppId, "first_open_count");
                    if (hub.getContext().getPackageManager() == null) {
                        getLogger().error().log("PackageManager is null, first open report might be inaccurate. appId", MeasurementLogger.appIdForLog(firstOpenAppId));
                    } else {
                        PackageInfo packageInfo;
                        try {
                            packageInfo = hub.getContext().getPackageManager().getPackageInfo(firstOpenAppId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            getLogger().error().log("Package info is null, first open report might be inaccurate. appId", MeasurementLogger.appIdForLog(firstOpenAppId), e);
                            packageInfo = null;
                        }
                        // A zero firstInstallTime skips _fi entirely. An install time that differs
                        // from the last update time gives _fi = 0 and sets _uwa: always when
                        // FIRST_OPEN_UPDATE_ENABLED is off, and only with no earlier first opens
                        // when it is on. Equal times give _fi = 1.
                        if (packageInfo != null) {
                            long firstInstallTime = packageInfo.firstInstallTime;
                            if (firstInstallTime != 0L) {
                                boolean firstInstall;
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
                            applicationInfo = hub.getContext().getPackageManager().getApplicationInfo(firstOpenAppId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            getLogger().error().log("Application info is null, first open report might be inaccurate. appId", MeasurementLogger.appIdForLog(firstOpenAppId), e);
                            applicationInfo = null;
                        }
                        if (applicationInfo != null) {
                            // Bit 1 of the application flags sets _sys and bit 0x80 sets _sysu.
                            if ((applicationInfo.flags & 1) != 0) {
                                firstOpenParams.putLong("_sys", 1L);
                            }
                            if ((applicationInfo.flags & 0x80) != 0) {
                                firstOpenParams.putLong("_sysu", 1L);
                            }
                        }
                    }
                    // A negative count is not copied, so _pfo keeps its default 0.
                    if (previousFirstOpens >= 0L) {
                        firstOpenParams.putLong("_pfo", previousFirstOpens);
                    }
                    // The first-open event goes through handleEvent, so it also passes the
                    // conditional-property and daily-limit checks.
                    handleEvent(new EventRecord("_f", new EventParams(firstOpenParams), "auto", currentTimeMillis), app);
                } else {
                    // The type 1 path stores _fvt with the same next-hour value and logs _v with
                    // _c, _r and _et set to 1.
                    storeUserProperty(new UserAttribute("_fvt", currentTimeMillis, Long.valueOf(nextHour), "auto"), app);
                    getScheduler().checkOnWorker();
                    ensureInitialized();
                    Bundle updateParams = new Bundle();
                    updateParams.putLong("_c", 1L);
                    updateParams.putLong("_r", 1L);
                    updateParams.putLong("_et", 1L);
                    if (app.dacEnabled) {
                        updateParams.putLong("_dac", 1L);
                    }
                    handleEvent(new EventRecord("_v", new EventParams(updateParams), "auto", currentTimeMillis), app);
                }
                // With FIRST_OPEN_EVENT_ENABLED off, an _e event carrying _et 1 and _fr 1 is
                // logged. processBatch removes _e events that carry _fr when engagement time is
                // enabled.
                if (!getFlags().isEnabled(app.appId, ConfigKeys.FIRST_OPEN_EVENT_ENABLED)) {
                    Bundle engagementParams = new Bundle();
                    engagementParams.putLong("_et", 1L);
                    engagementParams.putLong("_fr", 1L);
                    handleEvent(new EventRecord("_e", new EventParams(engagementParams), "auto", currentTimeMillis), app);
                }
            } else if (app.campaignDetailsEnabled) {
                Bundle campaignParams = new Bundle();
                handleEvent(new EventRecord("_cd", new EventParams(campaignParams), "auto", currentTimeMillis), app);
            }
            checkInitialized(database);
            database.setTransactionSuccessful();
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    /**
     * Loads or creates the app's metadata and merges stored consent with the registration's
     * consent string. It fills ids that the consent allows and copies the registration's fields
     * across, keeping stored values where the registration's are empty or zero. The record is
     * written only when it ends up dirty. The returned object is the in-memory record, whether or
     * not it was written.
     */
    public final AppMetadata updateAppRecord(AppRegistration app) {
        getScheduler().checkOnWorker();
        ensureInitialized();
        Objects.requireNonNull(app, "null reference");
        Preconditions.checkNotEmpty(app.appId);
        checkInitialized(database);
        AppMetadata appMetadata = database.getAppMetadata(app.appId);
        ConsentSettings consent = getConsentSettings(app.appId).merge(ConsentSettings.fromString(app.consentSettings));
        String measurementId;
        // The measurement id is looked up only when ad storage is allowed; otherwise it is the
        // empty string.
        if (consent.allowsAdStorage()) {
            measurementId = this.appDataManager.getMeasurementId(app.appId);
        } else {
            measurementId = "";
        }
        metadata: {
            // A new record gets a random instance id only with analytics storage allowed, and the
            // measurement id only with ad storage allowed.
            if (appMetadata == null) {
                appMetadata = new AppMetadata(hub, app.appId);
                if (consent.allowsAnalyticsStorage()) {
                    appMetadata.setAppInstanceId(generateInstanceId(consent));
                }
                if (consent.allowsAdStorage()) {
                    appMetadata.setMeasurementId(measurementId);
                }
            } else {
                if (consent.allowsAdStorage() && measurementId != null) {
                    appMetadata.owner.getThreads().checkOnWorker();
                    // A changed measurement id also regenerates the instance id. With
                    // RESET_ON_ID_CHANGE on, an advertising id other than the zero-filled UUID
                    // string, _id already set and no _lair yet, _lair = 1 is written.
                    if (!measurementId.equals(appMetadata.measurementId)) {
                        appMetadata.setMeasurementId(measurementId);
                        appMetadata.setAppInstanceId(generateInstanceId(consent));
                        if (getFlags().isEnabled(null, ConfigKeys.RESET_ON_ID_CHANGE)
                                && !"00000000-0000-0000-0000-000000000000".equals(this.appDataManager.getAdvertisingId(app.appId, consent).first)) {
                            checkInitialized(database);
                            if (database.getUserAttribute(app.appId, "_id") != null) {
                                checkInitialized(database);
                                if (database.getUserAttribute(app.appId, "_lair") == null) {
                                    long now = getClock().currentTimeMillis();
                                    UserAttributeEntry lair = new UserAttributeEntry(app.appId, "auto", "_lair", now, 1L);
                                    checkInitialized(database);
                                    database.setUserAttribute(lair);
                                }
                            }
                        }
                        // Leaving the block skips the empty-instance-id fill below, since an id
                        // was just generated.
                        break metadata;
                    }
                }
                // Fills a missing instance id for an existing record when analytics storage is
                // allowed.
                if (TextUtils.isEmpty(appMetadata.getAppInstanceId()) && consent.allowsAnalyticsStorage()) {
                    appMetadata.setAppInstanceId(generateInstanceId(consent));
                }
            }
        }
        appMetadata.setGmpAppId(app.gmpAppId);
        appMetadata.setAppVersionCode(app.versionCode);
        ConfigFlags.ensureLoaded();
        if (getFlags().isEnabled(appMetadata.getAppId(), ConfigKeys.EXTRA_TOKEN_ENABLED)) {
            appMetadata.setExtraToken(app.extraToken);
        }
        // Empty or zero registration values leave the stored app store, gmp version, app version
        // and instance id unchanged.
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
        // With IGNORE_AD_ID_SETTING on, the stored ad-id setting is kept whatever the registration
        // says.
        if (!getFlags().isEnabled(null, ConfigKeys.IGNORE_AD_ID_SETTING)) {
            appMetadata.setAdIdEnabled(app.adIdEnabled);
        }
        appMetadata.setMeasurementFlags(app.measurementFlags);
        Boolean adConsent = app.adConsent;
        appMetadata.owner.getThreads().checkOnWorker();
        boolean dirty = appMetadata.dirty;
        Boolean npaConsent = appMetadata.npaConsent;
        String[] reservedNames = MeasurementUtils.RESERVED_PREFIXES;
        // dirty becomes true when the stored npaConsent differs from the registration's; two nulls
        // count as equal. For example, stored TRUE and new null marks the record dirty, while null
        // and null leaves dirty as it was.
        appMetadata.dirty = dirty | !(npaConsent == null && adConsent == null ? true : npaConsent == null ? false : npaConsent.equals(adConsent));
        appMetadata.npaConsent = adConsent;
        appMetadata.setConfigVersion(app.configVersion);
        appMetadata.owner.getThreads().checkOnWorker();
        // Only a dirty record is written, so unchanged metadata costs no database write.
        if (appMetadata.dirty) {
            checkInitialized(database);
            database.updateAppMetadata(appMetadata);
        }
        return appMetadata;
    }

    /**
     * With a known stored version code, it compares that code with the installed package's.
     * Otherwise it compares the installed version name with the stored version string, and a null
     * stored string gives FALSE. A package that cannot be found returns null, which callers treat
     * as "unknown" rather than a mismatch.
     */
    public final Boolean matchesAppVersion(AppMetadata metadata) {
        try {
            if (metadata.getAppVersionCode() != Integer.MIN_VALUE) {
                if (this.hub.context.getPackageManager().getPackageInfo(metadata.getAppId(), 0).versionCode == metadata.getAppVersionCode()) {
                    return Boolean.TRUE;
                }
            } else {
                String packageVersion = this.hub.context.getPackageManager().getPackageInfo(metadata.getAppId(), 0).versionName;
                String metadataVersion = metadata.getAppVersion();
                if (metadataVersion != null && metadataVersion.equals(packageVersion)) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The end of the startup task: storage locked and checked, the first upload scheduled. */
    public final void start() {
        getScheduler().checkOnWorker();
        // Storage is locked and version-checked before scheduleUpload queries raw_events and
        // queue.
        initializeStorage();
        scheduleUpload();
    }

    /**
     * Takes the result of the upload in flight. On 200 or 204 its bundles leave the queue and the next
     * waiting events go up at once; otherwise each bundle counts one more retry and the upload is
     * scheduled again. Either way the next upload may start.
     */
    public final void handleUploadResponse(String appId, int responseCode, Throwable throwable, byte[] responseBody, Map<String, List<String>> headers) {
        getScheduler().checkOnWorker();
        ensureInitialized();
        // The in-flight ids are taken and cleared first, so even an early return leaves no upload
        // marked outstanding. A null list means no upload was waiting; the result is logged and
        // ignored, and the finally block still clears networkRequestPending.
        List<Long> sentIds = pendingIdsBackup;
        pendingIdsBackup = null;
        try {
            if (sentIds == null) {
                getLogger().error.log("Upload result with no upload in progress");
                return;
            }
            // Only 200 or 204 without a throwable counts as success. For example, a 200 with an
            // exception, or a 304, increments the retry counts of every sent row.
            boolean success = (responseCode == 200 || responseCode == 204) && throwable == null;
            checkInitialized(database);
            database.beginTransaction();
            try {
                // All deletes or retry increments for the sent rows commit together in one
                // transaction.
                for (Long rowId : sentIds) {
                    if (success) {
                        database.getDatabase().delete("queue", "rowid=?", new String[] {String.valueOf(rowId)});
                    } else {
                        // ifnull makes a row with a NULL retry_count start at 1.
                        database.getDatabase().execSQL("update queue set retry_count = ifnull(retry_count, 0) + 1 where rowid = ?", new Object[] {rowId});
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            if (success) {
                appDataManager.lastUploadSuccess.set(getClock().currentTimeMillis());
                getLogger().verbose.log("Successful upload. Got network response. code, size", responseCode, responseBody == null ? 0 : responseBody.length);
                checkInitialized(networkState);
                // More data with a live network sends the next bundles at once. Otherwise
                // lastEventTimestamp is reset so the next uploadEvents reloads the newest raw
                // event rowid, and the next upload is scheduled.
                if (networkState.isConnected() && hasPendingEvents()) {
                    uploadEvents();
                } else {
                    lastEventTimestamp = -1L;
                    scheduleUpload();
                }
            } else {
                getLogger().verbose.log("Network upload failed. Will retry later. code, error", responseCode, throwable);
                // The failure time feeds the backoff that scheduleUpload applies before the next
                // attempt.
                appDataManager.lastUploadFailure.set(getClock().currentTimeMillis());
                scheduleUpload();
            }
        } finally {
            networkRequestPending = false;
            stopUploading();
        }
    }

    /**
     * Runs and clears pendingTasks only when no config fetch, network request or upload is in
     * progress. Each of those ends by calling this method, so the last one to finish runs the
     * tasks, in list order.
     */
    public final void stopUploading() {
        getScheduler().checkOnWorker();
        if (configFetchInProgress || networkRequestPending || uploadInProgress) {
            getLogger().verbose.log("Not stopping services. fetch, network, upload", configFetchInProgress, networkRequestPending, uploadInProgress);
            return;
        }
        getLogger().verbose.log("Stopping uploading service(s)");
        List<Runnable> tasks = pendingTasks;
        if (tasks == null) {
            return;
        }
        for (Runnable runnable : tasks) {
            runnable.run();
        }
        Objects.requireNonNull(pendingTasks, "null reference");
        pendingTasks.clear();
    }

    /**
     * Folds raw events into up to UPLOAD_BATCH_COUNT queued bundles. It then sends the oldest
     * queued bundles of one app, within count and size limits, in a single request. When nothing
     * is queued, it fetches config for an app whose pending raw events wait on an expired config.
     * It returns early when measurement use is undecided or deactivated, uploads are suspended, an
     * upload is already in flight, or there is no network.
     */
    public final void uploadEvents() {
        Cursor rows = null;
        getScheduler().checkOnWorker();
        ensureInitialized();
        uploadInProgress = true;
        try {
            Objects.requireNonNull(hub);
            // null means the decision is not made yet and TRUE means the service should be used;
            // either way nothing is uploaded.
            Boolean measurementConfig = hub.getSettings().measurementDeactivated;
            if (measurementConfig == null) {
                getLogger().warn.log("Upload data called on the client side before use of service was decided");
                return;
            }
            if (measurementConfig) {
                getLogger().error.log("Upload called in the client side when service should be used");
                return;
            }

            // A positive suspension time only hands over to scheduleUpload, which decides whether
            // the hour has passed.
            if (lastUploadTime > 0) {
                scheduleUpload();
                return;
            }
            getScheduler().checkOnWorker();
            if (pendingIdsBackup != null) {
                getLogger().verbose.log("Uploading requested multiple times");
                return;
            }

            checkInitialized(networkState);
            // Without a network no bundles are built; scheduleUpload then registers the
            // connectivity receiver.
            if (!networkState.isConnected()) {
                getLogger().verbose.log("Network not connected, ignoring upload request");
                scheduleUpload();
                return;
            }

            long currentTime = getClock().currentTimeMillis();

            int maxBatches = getFlags().getInt(null, ConfigKeys.UPLOAD_BATCH_COUNT);
            getFlags();
            // The cutoff is now minus UPLOAD_BATCH_DELAY and goes to processBatch as its
            // timestamp. For example, now 10,000,000 with a 60,000 delay gives 9,940,000.
            long batchCutoff = currentTime - ConfigKeys.UPLOAD_BATCH_DELAY.get(null).longValue();
            // processBatch does the work; the loop stops once it returns false.
            for (int i = 0; i < maxBatches && processBatch(null, batchCutoff); i++) {
            }

            long lastAttempt = appDataManager.lastUploadAttempt.get();
            if (lastAttempt != 0) {
                getLogger().debug.log("Uploading events. Elapsed time since last upload attempt (ms)", Math.abs(currentTime - lastAttempt));
            }

            checkInitialized(database);
            // One app per upload: only bundles of this app id are loaded below.
            String appId = database.getQueuedAppId();
            if (!TextUtils.isEmpty(appId)) {
                // When unknown, the newest raw_events rowid is loaded. It stays -1 when the table
                // is empty, and applies to the processBatch calls of later uploads, since this
                // call's batches were already built above.
                if (lastEventTimestamp == -1) {
                    checkInitialized(database);
                    try {
                        rows = database.getDatabase().rawQuery("select rowid from raw_events order by rowid desc limit 1;", null);
                        if (rows.moveToFirst()) {
                            lastEventTimestamp = rows.getLong(0);
                        }
                    } catch (SQLiteException e) {
                        database.hub.getLogger().error.log("Error querying raw events", e);
                    } finally {
                        if (rows != null) {
                            rows.close();
                        }
                    }
                }

                int maxBundles = getFlags().getInt(appId, ConfigKeys.MAX_BUNDLES_PER_UPLOAD);

                // The size limit is clamped at 0, but the checks below require both limits to be
                // positive, so a zero setting throws IllegalArgumentException.
                int maxSize = Math.max(0, getFlags().getInt(appId, ConfigKeys.MAX_UPLOAD_BYTES));

                checkInitialized(database);
                database.checkWorkerThread();
                database.requireInitialized();
                Preconditions.checkArgument(maxBundles > 0);
                Preconditions.checkArgument(maxSize > 0);
                Preconditions.checkNotEmpty(appId);
                List<Pair<Message, Long>> bundles;
                Cursor queue = null;
                try {
                    // Rows come in rowid order, oldest first, and the query stops at maxBundles
                    // rows.
                    queue = database.getDatabase().query(
                            "queue",
                            new String[]{"rowid", "data", "retry_count"},
                            "app_id=?",
                            new String[]{appId},
                            null,
                            null,
                            "rowid",
                            String.valueOf(maxBundles)
                    );
                    if (!queue.moveToFirst()) {
                        bundles = Collections.emptyList();
                    } else {
                        ArrayList<Pair<Message, Long>> loaded = new ArrayList<>();
                        int totalSize = 0;
                        // Each blob is ungzipped. A bundle that would push the total past maxSize
                        // ends the loop, except the first, which is always taken. For example,
                        // with maxSize 1000 and sizes 600, 300, 200, the first two (900) are
                        // loaded; a single 1500-byte first bundle is taken alone.
                        do {
                            long rowId = queue.getLong(0);
                            try {
                                byte[] compressed = queue.getBlob(1);
                                MessageUtils bundleUtils = database.controller.eventUtils;
                                checkInitialized(bundleUtils);
                                byte[] data;
                                // Queued bundles are stored gzip-compressed.
                                try {
                                    ByteArrayInputStream input = new ByteArrayInputStream(compressed);
                                    GZIPInputStream gzipInput = new GZIPInputStream(input);
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    while (true) {
                                        int read = gzipInput.read(buffer);
                                        // GZIPInputStream returns -1 at the end of data, which
                                        // ends the copy.
                                        if (read <= 0) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                    }
                                    gzipInput.close();
                                    input.close();
                                    data = output.toByteArray();
                                } catch (IOException e) {
                                    bundleUtils.hub.getLogger().error().log("Failed to ungzip content", e);
                                    // Rethrown so the outer catch logs the row and moves on
                                    // without adding it.
                                    throw e;
                                }

                                if (!loaded.isEmpty() && data.length + totalSize > maxSize) {
                                    break;
                                }
                                MessageBuilder builder;
                                try {
                                    builder = MessageUtils.parseInto(Message.newBuilder(), data);
                                } catch (IOException e) {
                                    database.hub.getLogger().error()
                                            .log("Failed to merge queued bundle. appId",
                                                    MeasurementLogger.appIdForLog(appId), e);
                                    // In a do-while, continue jumps to the loop condition, so a
                                    // bundle that fails to parse is skipped and the next row is
                                    // read.
                                    continue;
                                }
                                if (!queue.isNull(2)) {
                                    // The queue's retry count is copied into the bundle so the
                                    // request reports how often it was retried.
                                    builder.setRetryCount(queue.getInt(2));
                                }
                                totalSize += data.length;
                                loaded.add(Pair.create(builder.build(), Long.valueOf(rowId)));
                            } catch (IOException e) {
                                database.hub.getLogger().error()
                                        .log("Failed to unzip queued bundle. appId",
                                                MeasurementLogger.appIdForLog(appId), e);
                            }
                        } while (queue.moveToNext() && totalSize <= maxSize);

                        bundles = loaded;
                    }
                } catch (SQLiteException e) {
                    database.hub.getLogger().error()
                            .log("Error querying bundles. appId",
                                    MeasurementLogger.appIdForLog(appId), e);
                    bundles = Collections.emptyList();
                } finally {
                    if (queue != null) {
                        queue.close();
                    }
                }

                List<Pair<Message, Long>> uploadBundles = bundles;
                if (!bundles.isEmpty()) {
                    // With ad storage granted, the first non-empty group id is found and the list
                    // is cut at the first bundle whose non-empty group id differs. Bundles without
                    // a group id stay. For example, groups "", a, "", b, a keep the first three.
                    // The cut can never fall at index 0, so at least one bundle remains.
                    if (getConsentSettings(appId).isAdStorageGranted()) {
                        // Only send the leading bundles that share the first group id found.
                        String groupId = null;
                        Iterator<Pair<Message, Long>> iterator = bundles.iterator();
                        while (iterator.hasNext()) {
                            Message bundle = iterator.next().first;
                            if (!TextUtils.isEmpty(bundle.getGroupId())) {
                                groupId = bundle.getGroupId();
                                break;
                            }
                        }
                        if (groupId != null) {
                            for (int bundleIndex = 0; bundleIndex < uploadBundles.size(); bundleIndex++) {
                                Message bundle = uploadBundles.get(bundleIndex).first;
                                if (!TextUtils.isEmpty(bundle.getGroupId()) && !bundle.getGroupId().equals(groupId)) {
                                    uploadBundles = uploadBundles.subList(0, bundleIndex);
                                    break;
                                }
                            }
                        }
                    }

                    BatchProtoBuilder batchBuilder = BatchProto.newBuilder();
                    int count = uploadBundles.size();
                    ArrayList<Long> rowIds = new ArrayList<>(uploadBundles.size());
                    // The device id is kept only when the consent check is on and ad storage is
                    // granted. Without ad storage the ad id and ad tracking are removed, and
                    // without analytics storage the instance id is removed.
                    boolean keepDeviceId = getFlags().isConsentCheckEnabled(appId) && getConsentSettings(appId).isAdStorageGranted();
                    boolean adStorageGranted = getConsentSettings(appId).isAdStorageGranted();
                    boolean analyticsStorageGranted = getConsentSettings(appId).isAnalyticsStorageGranted();
                    for (int index = 0; index < count; index++) {
                        MessageBuilder builder = uploadBundles.get(index).first.toBuilder();
                        rowIds.add(uploadBundles.get(index).second);
                        getFlags().getVersion();
                        // Stored upload fields are reset and the upload time set to this call's
                        // time before the consent-based clearing below.
                        builder.resetUploadFields();
                        builder.setUploadTimestamp(currentTime);
                        Objects.requireNonNull(hub);
                        builder.setServiceUpload(false);
                        if (!keepDeviceId) {
                            builder.clearDeviceId();
                        }
                        if (!adStorageGranted) {
                            builder.clearAdId();
                            builder.clearAdTracking();
                        }
                        if (!analyticsStorageGranted) {
                            builder.clearInstanceId();
                        }
                        // The checksum is the fingerprint of the bundle as built before the
                        // checksum is set.
                        if (getFlags().getBoolean(appId, ConfigKeys.BUNDLE_CHECKSUM)) {
                            byte[] bundleBytes = builder.build().toByteArray();
                            checkInitialized(eventUtils);
                            builder.setChecksum(eventUtils.fingerprint(bundleBytes));
                        }
                        batchBuilder.addBundles(builder);
                    }
                    String dataDump = null;
                    // The readable dump is built only when verbose logging is enabled, since
                    // describing a batch is costly.
                    if (Log.isLoggable(getLogger().getTag(), Log.VERBOSE)) {
                        checkInitialized(eventUtils);
                        dataDump = eventUtils.describe(batchBuilder.build());
                    }
                    checkInitialized(this.eventUtils);

                    byte[] payload = batchBuilder.build().toByteArray();

                    getFlags();
                    String uploadUrl = ConfigKeys.UPLOAD_URL.get(null);
                    try {
                        URL url = new URL(uploadUrl);
                        // URL parsing comes first, so a bad URL throws before any ids are marked
                        // in flight and the rows stay queued.
                        Preconditions.checkArgument(!rowIds.isEmpty());
                        if (this.pendingIdsBackup != null) {
                            getLogger().error().log("Set uploading progress before finishing the previous upload");
                        } else {
                            // A copy of the row ids is kept for handleUploadResponse to delete or
                            // retry.
                            this.pendingIdsBackup = new ArrayList<>(rowIds);
                        }
                        // Recording the attempt time lets scheduleUpload space out the next
                        // attempt from this one.
                        this.appDataManager.lastUploadAttempt.set(currentTime);
                        String uploadAppId = count > 0 ? batchBuilder.getFirstBundle().getAppId() : "?";
                        getLogger().verbose().log("Uploading data. app, uncompressed size, data", uploadAppId, payload.length, dataDump);
                        this.networkRequestPending = true;
                        checkInitialized(networkState);
                        UploadCallback callback = new UploadCallback(this, appId);
                        networkState.checkWorkerThread();
                        networkState.requireInitialized();
                        Preconditions.checkNotNull(url);
                        Preconditions.checkNotNull(payload);
                        Preconditions.checkNotNull(callback);
                        // The request runs on the network thread with the serialized batch and an
                        // UploadCallback bound to this app id.
                        networkState.hub.getThreads().runOnNetwork(new FetchTask(networkState, appId, url, payload, null, callback));

                    } catch (MalformedURLException e) {
                        getLogger().error().log("Failed to parse upload URL. Not uploading. appId",
                                MeasurementLogger.appIdForLog(appId), uploadUrl
                        );

                    }
                }

            } else {
                // Nothing queued: the newest-rowid cache is reset, then the app with raw events
                // whose config was fetched before now minus the cache time is chosen, lowest
                // failed fetch time first, and its config is fetched.
                lastEventTimestamp = -1L;
                checkInitialized(database);
                getFlags();
                long expiryTime = currentTime - ConfigValues.getConfigCacheMillis();
                database.checkWorkerThread();
                database.requireInitialized();
                String expiredAppId = null;
                try {
                    rows = database.getDatabase().rawQuery(
                            "select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;",
                            new String[]{String.valueOf(expiryTime)});
                    if (!rows.moveToFirst()) {
                        database.hub.getLogger().verbose.log("No expired configs for apps with pending events");
                    } else {
                        expiredAppId = rows.getString(0);
                    }
                } catch (SQLiteException e) {
                    database.hub.getLogger().error.log("Error selecting expired configs", e);
                } finally {
                    if (rows != null) {
                        rows.close();
                    }
                }

                if (!TextUtils.isEmpty(expiredAppId)) {
                    checkInitialized(database);
                    AppMetadata metadata = database.getAppMetadata(expiredAppId);
                    if (metadata != null) {
                        fetchConfig(metadata);
                    }
                }
            }
        } finally {
            // Always cleared, including early returns, and stopUploading then decides whether
            // pendingTasks may run.
            uploadInProgress = false;
            stopUploading();
        }
    }

    /**
     * Returns the current upload day, shifted by a stored random offset.
     */
    public final long getUploadDay() {
        long currentTimeMillis = getClock().currentTimeMillis();
        appDataManager.requireInitialized();
        appDataManager.checkWorkerThread();
        long offset = appDataManager.dayOffset.get();
        // Zero means no offset has been chosen yet. The new one lies between 1 and 86,400,000, so
        // it is never 0 and is reused afterwards.
        if (offset == 0) {
            offset = appDataManager.hub.getUtils().getRandom().nextInt(86400000) + 1L;
            appDataManager.dayOffset.set(offset);
        }
        // The chain of divisions equals integer division by 86,400,000. For example, now
        // 86,000,000 with offset 1,000,000 gives 87,000,000, which is day 1.
        return ((currentTimeMillis + offset) / 1000) / 60 / 60 / 24;
    }

    /**
     * True when the registration has a gmp app id or a backup id; with CHECK_OPTIONAL_ID the
     * optional id also counts.
     */
    public final boolean hasEventPayload(AppRegistration registration) {
        if (getFlags().getBoolean(registration.appId, ConfigKeys.CHECK_OPTIONAL_ID)) {
            return !TextUtils.isEmpty(registration.gmpAppId) || !TextUtils.isEmpty(registration.optionalId) || !TextUtils.isEmpty(registration.backupId);
        }
        return !TextUtils.isEmpty(registration.gmpAppId) || !TextUtils.isEmpty(registration.backupId);
    }

    /**
     * The first event must be _e. Its positive integer _et is added to the second event's positive
     * _et, or replaces a missing or zero one, and the first event is marked _fr = 1. For example,
     * 300 and 200 give the second 500. A missing or zero first _et changes nothing.
     */
    public final void mergeEngagementTime(EventBuilder firstEngagementEvent, EventBuilder secondEngagementEvent) {
        Preconditions.checkArgument("_e".equals(firstEngagementEvent.getName()));
        checkInitialized(eventUtils);
        Param engagementField = MessageUtils.findParam(firstEngagementEvent.getParams(), "_et");
        // Only the first event's _et is checked for an integer value; the second's is read as an
        // integer when positive.
        if (engagementField == null || !(engagementField.hasIntValue() && engagementField.getIntValue() > 0L)) {
            return;
        }
        long engagementTime = engagementField.getIntValue();
        checkInitialized(eventUtils);
        Param existingEngagementField = MessageUtils.findParam(secondEngagementEvent.getParams(), "_et");
        if (existingEngagementField != null && existingEngagementField.getIntValue() > 0L) {
            engagementTime += existingEngagementField.getIntValue();
        }
        checkInitialized(eventUtils);
        MessageUtils.setParam(secondEngagementEvent, "_et", engagementTime);
        checkInitialized(eventUtils);
        MessageUtils.setParam(firstEngagementEvent, "_fr", 1L);
    }

    /**
     * True when any raw event exists or some app has a queued bundle.
     */
    public final boolean hasPendingEvents() {
        getScheduler().checkOnWorker();
        ensureInitialized();
        checkInitialized(database);
        if (database.queryLong("select count(1) > 0 from raw_events", null) != 0L) {
            return true;
        }
        checkInitialized(database);
        return !TextUtils.isEmpty(database.getQueuedAppId());
    }

    /**
     * Runs an event through the conditional user property rules and then processEvent, all in one
     * transaction. Inactive properties past their trigger timeout are timed out, and active
     * properties past their time to live expire. Inactive properties whose trigger is this event
     * name, within the timeout, are activated. The events these steps produce are processed with
     * the current event's timestamp.
     */
    public final void handleEventConditions(EventRecord event, AppRegistration registration) {
        Object configProvider = registration;
        Objects.requireNonNull(configProvider, "null reference");
        Preconditions.checkNotEmpty(registration.appId);
        getScheduler().checkOnWorker();
        ensureInitialized();
        String appId = registration.appId;
        long currentTime = event.timestamp;
        EventRecord currentEvent = event;
        // With EVENT_PARAM_CHECK on, null parameters are removed before any other check.
        if (getFlags().isEnabled(null, ConfigKeys.EVENT_PARAM_CHECK)) {
            EventBundle eventWrapper = EventBundle.fromEvent(currentEvent);
            getScheduler().checkOnWorker();
            MeasurementUtils.removeNullParams(null, eventWrapper.bundle, false);
            currentEvent = eventWrapper.toEventRecord();
        }
        checkInitialized(eventUtils);
        if (!MessageUtils.hasAppId(currentEvent, registration)) {
            return;
        }
        if (!registration.measurementEnabled) {
            updateAppRecord(registration);
            return;
        }
        // A null safelist allows every event; an empty one drops all of them. Allowed events get
        // ga_safelisted = 1.
        List<String> safelist = registration.safelistedEvents;
        if (safelist != null) {
            if (!safelist.contains(currentEvent.name)) {
                getLogger().debug.log("Dropping non-safelisted event. appId, event name, origin", appId, currentEvent.name, currentEvent.origin);
                return;
            }
            Bundle bundle = currentEvent.params.toBundle();
            bundle.putLong("ga_safelisted", 1L);
            currentEvent = new EventRecord(currentEvent.name, new EventParams(bundle), currentEvent.origin, currentEvent.timestamp);
        }
        checkInitialized(database);
        database.beginTransaction();
        try {
            checkInitialized(database);
            Preconditions.checkNotEmpty(appId);
            database.checkWorkerThread();
            database.ensureActive();
            List<ConditionalUserProperty> propertiesToClear;

            // A negative timestamp selects nothing, so no property times out for that event.
            if (currentTime < 0L) {
                database.services.getLogger().warn.log("Invalid time querying timed out conditional properties", MeasurementLogger.appIdForLog(appId), currentTime);
                propertiesToClear = Collections.emptyList();
            } else {
                // Inactive properties time out when abs(now - creation) > trigger_timeout. For
                // example, creation 1000, timeout 500 and now 1600 gives 600 > 500.
                propertiesToClear = database.queryConditionalProperties("active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout", new String[]{appId, String.valueOf(currentTime)});
            }

            for (ConditionalUserProperty property : propertiesToClear) {
                if (property != null) {
                    getLogger().verbose.log("User property timed out", property.appId, hub.logFormatter.formatUserProperty(property.userAttribute.name), property.userAttribute.getValue());
                    if (property.timedOutEvent != null) {
                        // The time-out event is processed with the current time before the
                        // property row is deleted.
                        processEvent(new EventRecord(property.timedOutEvent, currentTime), registration);
                    }
                    checkInitialized(database);
                    database.deleteConditionalProperty(appId, property.userAttribute.name);
                }
            }
            checkInitialized(database);
            Preconditions.checkNotEmpty(appId);
            database.checkWorkerThread();
            database.ensureActive();
            List<ConditionalUserProperty> expiredProperties;
            if (currentTime < 0L) {
                database.services.getLogger().warn.log("Invalid time querying expired conditional properties", MeasurementLogger.appIdForLog(appId), currentTime);
                expiredProperties = Collections.emptyList();
            } else {
                // Active properties expire when abs(now - triggered_timestamp) > time_to_live;
                // their user attribute and conditional row are both deleted.
                expiredProperties = database.queryConditionalProperties("active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live", new String[]{appId, String.valueOf(currentTime)});
            }

            ArrayList expiredEvents = new ArrayList(expiredProperties.size());
            for (ConditionalUserProperty property : expiredProperties) {
                if (property != null) {
                    getLogger().verbose.log("User property expired", property.appId, hub.logFormatter.formatUserProperty(property.userAttribute.name), property.userAttribute.getValue());
                    checkInitialized(database);
                    database.deleteUserAttribute(appId, property.userAttribute.name);
                    if (property.expiredEvent != null) {
                        expiredEvents.add(property.expiredEvent);
                    }
                    checkInitialized(database);
                    database.deleteConditionalProperty(appId, property.userAttribute.name);
                }
            }
            // Expired events are processed only after every expired property is deleted.
            Iterator eventIterator = expiredEvents.iterator();
            while (eventIterator.hasNext()) {
                EventRecord expiredEvent = (EventRecord) eventIterator.next();
                processEvent(new EventRecord(expiredEvent, currentTime), registration);
            }
            checkInitialized(database);
            String eventName = currentEvent.name;
            Preconditions.checkNotEmpty(appId);
            Preconditions.checkNotEmpty(eventName);
            database.checkWorkerThread();
            database.ensureActive();

            List<ConditionalUserProperty> triggeredProperties;
            if (currentTime < 0L) {
                database.services.getLogger().warn.log("Invalid time querying triggered conditional properties", MeasurementLogger.appIdForLog(appId), database.services.logFormatter.formatEventName(eventName), currentTime);
                triggeredProperties = Collections.emptyList();
            } else {
                // Triggering uses <= on the same measure, so with creation 1000 and timeout 500,
                // an event at 1500 activates the property and one at 1600 does not.
                triggeredProperties = database.queryConditionalProperties("active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout", new String[]{appId, eventName, String.valueOf(currentTime)});
            }

            ArrayList triggeredEvents = new ArrayList(triggeredProperties.size());
            for (ConditionalUserProperty property : triggeredProperties) {
                if (property != null) {
                    // The activated attribute takes the current event's time, not the property's
                    // creation time.
                    UserAttributeEntry entry = new UserAttributeEntry(
                        Objects.requireNonNull(property.appId, "null reference"),
                        property.origin,
                        property.userAttribute.name,
                        currentTime,
                        Objects.requireNonNull(property.userAttribute.getValue(), "null reference")
                    );
                    checkInitialized(database);
                    if (database.setUserAttribute(entry)) {
                        getLogger().verbose.log("User property triggered", property.appId, hub.logFormatter.formatUserProperty(entry.name), entry.value);
                    } else {
                        getLogger().error.log("Too many active user properties, ignoring", MeasurementLogger.appIdForLog(property.appId), hub.logFormatter.formatUserProperty(entry.name), entry.value);
                    }
                    if (property.triggeredEvent != null) {
                        triggeredEvents.add(property.triggeredEvent);
                    }
                    property.userAttribute = new UserAttribute(entry);
                    property.active = true;
                    checkInitialized(database);
                    // Saved back as active, so later events find it through the expiry query
                    // rather than the trigger query.
                    database.insertConditionalProperty(property);
                }
            }
            // The current event is processed before the triggered events, and each triggered event
            // is re-timed to the current event.
            processEvent(currentEvent, registration);
            Iterator triggeredIterator = triggeredEvents.iterator();
            while (triggeredIterator.hasNext()) {
                EventRecord triggeredEvent = (EventRecord) triggeredIterator.next();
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
        if (!componentsReady) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    @Override
    public final Clock getClock() {
        Objects.requireNonNull(hub, "null reference");
        return hub.clock;
    }

    /**
     * The cache is updated before the write, so it keeps the new value even when the insert fails;
     * such failures are only logged. CONFLICT_REPLACE turns a second write for the same app into a
     * replacement.
     */
    public final void setConsent(String appId, ConsentSettings consentSettings) {
        getScheduler().checkOnWorker();
        ensureInitialized();
        this.consentSettings.put(appId, consentSettings);
        checkInitialized(database);
        Objects.requireNonNull(appId, "null reference");
        database.checkWorkerThread();
        database.ensureActive();
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", appId);
        contentValues.put("consent_state", consentSettings.serialize());
        try {
            long changedRows = database.getDatabase().insertWithOnConflict("consent_settings", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            if (changedRows == -1) {
                database.services.getLogger().error.log("Failed to insert/update consent setting (got -1). appId", MeasurementLogger.appIdForLog(appId));
            }
        } catch (SQLiteException e) {
            database.services.getLogger().error.log("Error storing consent setting. appId, error", MeasurementLogger.appIdForLog(appId), e);
        }
    }

    /**
     * Deletes a stored conditional property and, when it was active, its user attribute, in one
     * transaction after refreshing the app record. When the argument carries an expired event,
     * that event is rebuilt with the stored property's origin and processed. A property that does
     * not exist only logs a warning.
     */
    public final void clearConditionalProperty(ConditionalUserProperty property, AppRegistration registration) {
        Objects.requireNonNull(property, "null reference");
        Preconditions.checkNotEmpty(property.appId);
        Objects.requireNonNull(property.userAttribute, "null reference");
        Preconditions.checkNotEmpty(property.userAttribute.name);
        getScheduler().checkOnWorker();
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
            ConditionalUserProperty existingProperty = database.getConditionalProperty(appId, property.userAttribute.name);
            EventRecord propertyToSave;

            if (existingProperty != null) {
                getLogger().debug.log("Removing conditional user property", property.appId, hub.logFormatter.formatUserProperty(property.userAttribute.name));
                checkInitialized(database);
                database.deleteConditionalProperty(appId, property.userAttribute.name);
                if (existingProperty.active) {
                    checkInitialized(database);
                    database.deleteUserAttribute(appId, property.userAttribute.name);
                }
                if (property.expiredEvent != null) {
                    EventParams params = property.expiredEvent.params;
                    Object paramBundle = params != null ? params.toBundle() : null;
                    MeasurementUtils measurementUtils = getMeasurementUtils();
                    Objects.requireNonNull(property.expiredEvent, "null reference");
                    // The expired event comes from the argument, not the stored row; only the
                    // origin is taken from storage.
                    propertyToSave = measurementUtils.newEvent(appId, property.expiredEvent.name, (Bundle) paramBundle, existingProperty.origin, property.expiredEvent.timestamp, true, true);
                    Objects.requireNonNull(propertyToSave, "null reference");
                    processEvent(propertyToSave, registration);
                }
            } else {
                getLogger().warn.log("Conditional user property doesn't exist", MeasurementLogger.appIdForLog(property.appId), hub.logFormatter.formatUserProperty(property.userAttribute.name));
            }
            checkInitialized(database);
            database.setTransactionSuccessful();
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    public final ConfigValues getFlags() {
        Objects.requireNonNull(hub, "null reference");
        return hub.config;
    }

    /**
     * Returns null when consent does not allow an instance id. Otherwise 16 random bytes become a
     * positive BigInteger printed as 32 lowercase hex digits, with %032x keeping leading zero
     * bytes. For example, bytes starting with 00 still give 32 characters beginning "00".
     */
    public final String generateInstanceId(ConsentSettings consentSettings) {
        if (consentSettings.allowsInstanceId()) {
            byte[] bytes = new byte[16];
            getMeasurementUtils().getRandom().nextBytes(bytes);
            return String.format(Locale.US, "%032x", new BigInteger(1, bytes));
        }
        return null;
    }

    public final AppDatabase getDatabaseHelper() {
        checkInitialized(database);
        return database;
    }

    /**
     * Applies a config fetch result in one transaction and always clears configFetchInProgress. A
     * failure other than 404 records the failure time, caches a null config and schedules a retry,
     * adding a backoff mark for 503 and 429. Successes, 304 and 404 store or keep a config, record
     * the fetch time and then upload or schedule.
     */
    public final void handleConfigResponse(String appId, int responseCode, Throwable throwable, byte[] responseBody, Map<String, List<String>> headers) {
        getScheduler().checkOnWorker();
        ensureInitialized();
        Preconditions.checkNotEmpty(appId);
        boolean isSuccess = false;
        try {
            // A null body becomes an empty array, which the synthesized 204 from fetchConfig
            // relies on.
            byte[] responseBytes = responseBody == null ? new byte[0] : responseBody;
            getLogger().verbose.log("onConfigFetched. Response size", Integer.valueOf(responseBytes.length));
            checkInitialized(database);
            database.beginTransaction();
            try {
                checkInitialized(database);
                AppMetadata appMetadata = database.getAppMetadata(appId);
                // A fetch counts as successful only for 200, 204 or 304 without an error.
                if (responseCode != 200 && responseCode != 204) {
                    if (responseCode == 304) {
                        isSuccess = throwable == null;
                        responseCode = 304;
                    }
                } else {
                    isSuccess = throwable == null;
                }
                // An unknown app only logs a warning; the transaction is still marked successful
                // and the flag still cleared.
                if (appMetadata == null) {
                    getLogger().warn.log("App does not exist in onConfigFetched. appId", MeasurementLogger.appIdForLog(appId));
                } else {
                    if (!isSuccess && responseCode != 404) {
                        appMetadata.setConfigFailedTime(getClock().currentTimeMillis());
                        checkInitialized(database);
                        database.updateAppMetadata(appMetadata);
                        getLogger().verbose.log("Fetching config failed. code, error", Integer.valueOf(responseCode), throwable);
                        checkInitialized(configStore);
                        configStore.checkWorkerThread();
                        // A null entry caches the absence of a config for the app.
                        configStore.appConfigs.put(appId, null);
                        appDataManager.lastConfigFailure.set(getClock().currentTimeMillis());
                        if (responseCode == 503 || responseCode == 429) {
                            appDataManager.lastConfigBackoff.set(getClock().currentTimeMillis());
                        }
                        scheduleUpload();
                    } else {
                        // Only the first Last-Modified value is kept; processRemoteConfig stores
                        // it, and fetchConfig sends it back as If-Modified-Since.
                        List<String> etagValues = headers == null ? null : headers.get("Last-Modified");
                        String lastModifiedHeader = etagValues != null && etagValues.size() > 0 ? etagValues.get(0) : null;
                        if (responseCode == 404 || responseCode == 304) {
                            checkInitialized(configStore);
                            // A 304 or 404 keeps an existing config and stores an empty one only
                            // when none is cached. For example, a 304 with a cached config changes
                            // nothing except the fetch time.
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
                        database.updateAppMetadata(appMetadata);
                        if (responseCode == 404) {
                            getLogger().info.log("Config not found. Using empty config. appId", appId);
                        } else {
                            getLogger().verbose.log("Successfully fetched config. Got network response. code, size", Integer.valueOf(responseCode), Integer.valueOf(responseBytes.length));
                        }
                        checkInitialized(networkState);
                        // Uploads immediately only when networkState.isConnected() holds and events are
                        // waiting. Otherwise the next upload is scheduled.
                        if (networkState.isConnected() && hasPendingEvents()) {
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
            // Cleared in finally, so an exception still releases pendingTasks once the other flags
            // are clear.
            configFetchInProgress = false;
            stopUploading();
        }
    }

    /**
     * Copies any in-flight row ids into pendingEventIds, then deletes the app's rows from ten
     * tables, outside a transaction. Errors are only logged. With measurement enabled,
     * handleAppUpdate then finds no app record and no _f aggregate, so it logs first open again.
     */
    public final void resetAppData(AppRegistration registration) {
        if (pendingIdsBackup != null) {
            this.pendingEventIds = new ArrayList<>();
            this.pendingEventIds.addAll(pendingIdsBackup);
        }
        checkInitialized(database);
        String appId = registration.appId;
        Objects.requireNonNull(appId, "null reference");
        Preconditions.checkNotEmpty(appId);
        database.checkWorkerThread();
        database.ensureActive();
        try {
            SQLiteDatabase db = database.getDatabase();
            String[] args = {appId};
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
                database.services.getLogger().verbose.log("Reset analytics data. app, records", appId, Integer.valueOf(totalRows));
            }
        } catch (SQLiteException e) {
            database.services.getLogger().error.log("Error resetting analytics data. appId, error", MeasurementLogger.appIdForLog(appId), e);
        }
        if (registration.measurementEnabled) {
            handleAppUpdate(registration);
        }
    }

    /**
     * Rebuilds a registration from stored metadata, or returns null when there is no record, the
     * stored app version is empty, or the installed version explicitly differs. The literal null,
     * false, 0L and 0 arguments fill constructor slots the metadata does not supply. The optional
     * id is the app instance id only with EXTRA_APP_FIELD, and the consent string is the current
     * stored consent.
     */
    public final AppRegistration loadAppInfo(String appId) {
        checkInitialized(database);
        AppMetadata appMetadata = database.getAppMetadata(appId);
        if (appMetadata == null || TextUtils.isEmpty(appMetadata.getAppVersion())) {
            getLogger().debug.log("No app data available; dropping", appId);
            return null;
        }
        Boolean isDebug = matchesAppVersion(appMetadata);
        // null means the package was not found and is accepted; only FALSE drops.
        if (isDebug != null && !isDebug.booleanValue()) {
            getLogger().error.log("App version does not match; dropping. appId", MeasurementLogger.appIdForLog(appId));
            return null;
        }
        String appVersion = appMetadata.getAppVersion();
        long versionCode = appMetadata.getAppVersionCode();
        String appStore = appMetadata.getAppStore();
        long gmpVersion = appMetadata.getGmpVersion();
        long installSource = appMetadata.getInstallSource();
        boolean measurementEnabled = appMetadata.isMeasurementEnabled();
        String firebaseInstanceId = appMetadata.getFirebaseInstanceId();
        long certificateHash = appMetadata.getCertificateHash();
        boolean adsEnabled = appMetadata.isAdsEnabled();
        String gmpAppId = appMetadata.getGmpAppId();
        appMetadata.service.getThreads().checkOnWorker();
        Boolean adConsent = appMetadata.npaConsent;
        long configVersion = appMetadata.getConfigVersion();
        List<String> safelistedEvents = appMetadata.getSafelistedEvents();
        String optionalId = getFlags().isEnabled(appId, ConfigKeys.EXTRA_APP_FIELD) ? appMetadata.getAppInstanceId() : null;
        String defaultConsentState = getConsentSettings(appId).serialize();
        return new AppRegistration(appId, gmpAppId, appVersion, versionCode, appStore, gmpVersion, installSource, null, measurementEnabled, false, firebaseInstanceId, certificateHash, 0L, 0, adsEnabled, false, appMetadata.getBackupId(), adConsent, configVersion, safelistedEvents, optionalId, defaultConsentState);
    }

    /**
     * Stores one event as a raw_events row. It handles blocked events and refreshes the app
     * record. It applies lifetime-value sums for purchases and the daily, public, error and name
     * limits. It prunes stored events and updates the event's aggregate, then stores a metadata
     * row and the raw event with its realtime flag. Only a completed transaction is followed by
     * scheduleUpload and the timing log.
     */
    public final void processEvent(EventRecord event, AppRegistration app) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotEmpty(app.appId);
        final long startTime = System.nanoTime();
        getScheduler().checkOnWorker();
        ensureInitialized();
        final String appId = app.appId;
        checkInitialized(this.eventUtils);
        if (!MessageUtils.hasAppId(event, app)) {
            return;
        }
        // With measurement disabled, only the app record is refreshed; no event is stored and no
        // upload is scheduled.
        if (!app.measurementEnabled) {
            updateAppRecord(app);
        } else {
            checkInitialized(configStore);
            if (configStore.isEventBlacklisted(appId, event.name)) {
                getLogger().warn().log("Dropping blocked event. appId",
                    MeasurementLogger.appIdForLog(appId),
                    hub.getLogFormatter().formatEventName(event.name));
                checkInitialized(configStore);
                // When neither upload block list applies, a blocked event raises error event 11
                // naming it and returns; a blocked _err event is dropped silently.
                if (!configStore.isUploadBlacklistedInternal(appId)) {
                    checkInitialized(configStore);
                    if (!configStore.isUploadBlacklistedPublic(appId)) {
                        if (!"_err".equals(event.name)) {
                            getMeasurementUtils().logErrorEvent(this.eventListener, appId, 11, "_ev", event.name, 0);
                            return;
                        }
                        return;
                    }
                }
                checkInitialized(database);
                AppMetadata blockedApp = database.getAppMetadata(appId);
                if (blockedApp != null) {
                    // Under an upload block list, the config is refetched once the newer of the
                    // last fetch and last failure is older than CONFIG_REFRESH_INTERVAL.
                    long lastFetch = Math.max(blockedApp.getConfigFetchedTime(), blockedApp.getConfigFailedTime());
                    long elapsed = Math.abs(getClock().currentTime() - lastFetch);
                    getFlags();
                    if (elapsed > ConfigKeys.CONFIG_REFRESH_INTERVAL.get(null).longValue()) {
                        getLogger().info().log("Fetching config for blocked app");
                        fetchConfig(blockedApp);
                    }
                }
                return;
            }
            // After trimParams runs with the app's event parameter limit, the event is rebuilt from the bundle.
            // Every later step reads the rebuilt record, not the argument.
            EventBundle eventBundle = EventBundle.fromEvent(event);
            getMeasurementUtils().trimParams(eventBundle, getFlags().getEventParamLimit(appId));
            event = eventBundle.toEventRecord();
            if (Log.isLoggable(getLogger().getTag(), Log.VERBOSE)) {
                getLogger().verbose().log("Logging event", hub.getLogFormatter().formatEvent(event));
            }
            checkInitialized(database);
            database.beginTransaction();
            try {
                updateAppRecord(app);
                // _lair is deleted when LOG_EVENTS_FLAG is off and TRACK_EVENTS_FLAG is on.
                if (!getFlags().isFeatureEnabled(null, ConfigKeys.LOG_EVENTS_FLAG) && getFlags().isFeatureEnabled(null, ConfigKeys.TRACK_EVENTS_FLAG)) {
                    checkInitialized(database);
                    database.deleteUserAttribute(app.appId, "_lair");
                }
                boolean isPurchase = "ecommerce_purchase".equals(event.name) ||
                                 "purchase".equals(event.name) ||
                                 "refund".equals(event.name);
                if ("_iap".equals(event.name) || isPurchase) {
                    String currency = event.params.getString("currency");
                    long amount;
                    if (isPurchase) {
                        // Purchase amounts become millionths: the double value times 1,000,000, or
                        // the long value scaled the same way when the double is zero. For example,
                        // 9.99 gives 9,990,000, and a refund stores -9,990,000. _iap events use
                        // the long value unscaled.
                        double scaled = event.params.getDouble() * 1000000.0D;
                        if (scaled == 0.0d) {
                            scaled = ((double) event.params.getLong().longValue()) * 1000000.0D;
                        }
                        // Out-of-range amounts, and NaN, fail this test. The event is dropped and
                        // the transaction committed, so the app record update stays, but no upload
                        // is scheduled.
                        if (!(scaled <= Long.MAX_VALUE) || !(scaled >= Long.MIN_VALUE)) {
                            getLogger().warn().log("Data lost. Currency value is too big. appId", MeasurementLogger.appIdForLog(appId), scaled);
                            checkInitialized(database);
                            database.setTransactionSuccessful();
                            return;
                        }
                        amount = Math.round(scaled);
                        if ("refund".equals(event.name)) {
                            amount = -amount;
                        }
                    } else {
                        amount = event.params.getLong();
                    }
                    if (!TextUtils.isEmpty(currency)) {
                        String upperCase = currency.toUpperCase(Locale.US);
                        // The currency is upper-cased and must be exactly three ASCII letters, so
                        // "usd" updates _ltv_USD. Any other value skips the lifetime sum, but the
                        // event is still stored.
                        if (upperCase.matches("[A-Z]{3}")) {
                            String ltvName = upperCase.length() != 0 ? "_ltv_".concat(upperCase) : new String("_ltv_");
                            checkInitialized(database);
                            UserAttributeEntry userAttribute = database.getUserAttribute(appId, ltvName);
                            UserAttributeEntry attributeEntry;
                            // An existing Long total is increased by the amount. Otherwise the new
                            // currency is stored, after the _ltv_ entries past the newest
                            // MAX_CURRENCY_TRACKED - 1 are deleted, ten at most per call. For
                            // example, with a limit of 5 the four newest stay.
                            if (userAttribute != null && (userAttribute.value instanceof Long)) {
                                attributeEntry = new UserAttributeEntry(appId, event.origin, ltvName, getClock().currentTime(), ((Long) userAttribute.value).longValue() + amount);
                            } else {
                                checkInitialized(database);
                                int maxCurrencyProperties = getFlags().getInt(appId, ConfigKeys.MAX_CURRENCY_TRACKED) - 1;
                                Preconditions.checkNotEmpty(appId);
                                database.checkWorkerThread();
                                database.ensureActive();
                                try {
                                    database.getDatabase().execSQL("delete from user_attributes where app_id=? and name in (select name from user_attributes where app_id=? and name like '_ltv_%' order by set_timestamp desc limit ?,10);", new String[]{appId, appId, String.valueOf(maxCurrencyProperties)});
                                } catch (SQLiteException e) {
                                    database.owner.getLogger().error().log("Error pruning currencies. appId", MeasurementLogger.appIdForLog(appId), e);
                                }
                                attributeEntry = new UserAttributeEntry(appId, event.origin, ltvName, getClock().currentTime(), amount);
                            }
                            checkInitialized(database);
                            if (!database.setUserAttribute(attributeEntry)) {
                                getLogger().error().log("Too many unique user properties are set. Ignoring user property. appId", MeasurementLogger.appIdForLog(appId), hub.getLogFormatter().formatUserProperty(attributeEntry.name), attributeEntry.value);
                                getMeasurementUtils().logErrorEvent(this.eventListener, appId, 9, null, null, 0);
                            }
                        }
                    }
                }
                boolean isPublicEvent = MeasurementUtils.isPublicEvent(event.name);
                boolean isError = "_err".equals(event.name);
                getMeasurementUtils();
                EventParams bundleHolder = event.params;
                long count;
                // The weight is 1 plus the combined length of every Parcelable array parameter.
                // For example, an event with one array of 3 items weighs 4.
                if (bundleHolder == null) {
                    count = 0L;
                } else {
                    Iterator<String> it = bundleHolder.bundle.keySet().iterator();
                    count = 0L;
                    while (it.hasNext()) {
                        Object value = bundleHolder.getValue(it.next());
                        if (value instanceof Parcelable[]) {
                            count += (long) ((Parcelable[]) value).length;
                        }
                    }
                }
                long eventWeight = count + 1;
                checkInitialized(database);
                // The day's totals come back after counting this event with its weight for the
                // current upload day.
                EventTotals countEvents = database.countEvents(getUploadDay(), appId, eventWeight, true, isPublicEvent, false, isError, false);
                long total = countEvents.total;
                getFlags();
                // The event is dropped once the day's total passes MAX_EVENTS_PER_DAY. Logging
                // happens only at excess 1, 1001, 2001 and so on, so a flood of events produces a
                // few log lines rather than one per event.
                long excessEvents = total - ConfigKeys.MAX_EVENTS_PER_DAY.get(null).intValue();
                // Over the daily limit the event is dropped and the transaction committed. For
                // example, with a limit of 100,000 the log fires at totals 100,001, 101,001 and so
                // on.
                if (excessEvents > 0) {
                    if (excessEvents % 1000 == 1) {
                        getLogger().error().log("Data loss. Too many events logged. appId, count", MeasurementLogger.appIdForLog(appId), countEvents.total);
                    }
                    checkInitialized(database);
                    database.setTransactionSuccessful();
                    return;
                }
                if (isPublicEvent) {
                    long publicTotal = countEvents.publicTotal;
                    getFlags();
                    // Public events have their own cap. The log line is thinned the same way, but
                    // error event 16 is raised for every dropped event.
                    long excessPublicEvents = publicTotal - ConfigKeys.MAX_PUBLIC_EVENTS.get(null).intValue();
                    if (excessPublicEvents > 0) {
                        if (excessPublicEvents % 1000 == 1) {
                            getLogger().error().log("Data loss. Too many public events logged. appId, count", MeasurementLogger.appIdForLog(appId), countEvents.publicTotal);
                        }
                        getMeasurementUtils().logErrorEvent(this.eventListener, appId, 16, "_ev", event.name, 0);
                        checkInitialized(database);
                        database.setTransactionSuccessful();
                        return;
                    }
                }
                if (isError) {
                    // The error-event cap is clamped to 0..1,000,000, and only the first excess
                    // error is logged.
                    long excessErrors = countEvents.errorTotal - Math.max(0, Math.min(1000000, getFlags().getInt(app.appId, ConfigKeys.MAX_ERROR_EVENTS)));
                    if (excessErrors > 0) {
                        if (excessErrors == 1) {
                            getLogger().error().log("Too many error events logged. appId, count", MeasurementLogger.appIdForLog(appId), countEvents.errorTotal);
                        }
                        checkInitialized(database);
                        database.setTransactionSuccessful();
                        return;
                    }
                }
                Bundle bundle = event.params.toBundle();
                getMeasurementUtils().putValue(bundle, "_o", event.origin);
                // Debug apps get _dbg = 1 and _r = 1, which also makes the event realtime when
                // stored below.
                if (getMeasurementUtils().isDebugApp(appId)) {
                    getMeasurementUtils().putValue(bundle, "_dbg", 1L);
                    getMeasurementUtils().putValue(bundle, "_r", 1L);
                }
                // Session start events carry the stored session number when it is a Long.
                if ("_s".equals(event.name)) {
                    checkInitialized(database);
                    UserAttributeEntry sessionNumber = database.getUserAttribute(app.appId, "_sno");
                    if (sessionNumber != null && (sessionNumber.value instanceof Long)) {
                        getMeasurementUtils().putValue(bundle, "_sno", sessionNumber.value);
                    }
                }
                checkInitialized(database);
                Preconditions.checkNotEmpty(appId);
                database.checkWorkerThread();
                database.ensureActive();
                // Keeps the newest MAX_EVENTS_STORED raw events for the app (clamped to
                // 0..1,000,000); "limit -1 offset N" selects every row after the N newest. For
                // example, N = 1000 with 1003 rows deletes the 3 oldest. This runs before the new
                // event is inserted.
                String valueOf = String.valueOf(Math.max(0, Math.min(1000000, database.owner.getConfig().getInt(appId, ConfigKeys.MAX_EVENTS_STORED))));
                long deleted = 0;
                try {
                    deleted = database.getDatabase().delete("raw_events", "rowid in (select rowid from raw_events where app_id=? order by rowid desc limit -1 offset ?)", new String[]{appId, valueOf});
                } catch (SQLiteException e2) {
                    database.owner.getLogger().error().log("Error deleting over the limit events. appId", MeasurementLogger.appIdForLog(appId), e2);
                }
                if (deleted > 0) {
                    getLogger().warn().log("Data lost. Too many events stored on disk, deleted. appId", MeasurementLogger.appIdForLog(appId), deleted);
                }
                EventEnvelope eventEnvelope = new EventEnvelope(hub, event.origin, appId, event.name, event.timestamp, 0L, bundle);
                checkInitialized(database);
                EventCount eventEntry = database.getEventCount(appId, eventEnvelope.name);
                EventCount updatedEntry;
                // A new event name is refused only for public events once the app's name count
                // reaches its cap. The return leaves the transaction unmarked, so endTransaction
                // does not commit this event's earlier writes, and no upload is scheduled.
                if (eventEntry == null) {
                    checkInitialized(database);
                    if (database.getEventNameCount(appId) >= getFlags().getMaxEventNames(appId) && isPublicEvent) {
                        getLogger().error().log("Too many event names used, ignoring event. appId, name, supported count", MeasurementLogger.appIdForLog(appId), hub.getLogFormatter().formatEventName(eventEnvelope.name), getFlags().getMaxEventNames(appId));
                        getMeasurementUtils().logErrorEvent(this.eventListener, appId, 8, null, null, 0);
                        return;
                    }
                    updatedEntry = new EventCount(appId, eventEnvelope.name, 0L, 0L, 0L, eventEnvelope.timestamp, 0L, null, null, null, null);
                } else {
                    // A known name merges with its aggregate's last fire time, and the aggregate
                    // is advanced to this event's timestamp.
                    eventEnvelope = eventEnvelope.merge(hub, eventEntry.lastFireTimestamp);
                    updatedEntry = eventEntry.update(eventEnvelope.timestamp);
                }
                checkInitialized(database);
                database.storeEventCount(updatedEntry);
                getScheduler().checkOnWorker();
                ensureInitialized();
                Preconditions.checkNotNull(eventEnvelope);
                Preconditions.checkNotNull(app);
                Preconditions.checkNotEmpty(eventEnvelope.appId);
                Preconditions.checkArgument(eventEnvelope.appId.equals(app.appId));
                MessageBuilder metadata = Message.create();
                metadata.clearEvents();
                if (!TextUtils.isEmpty(app.appId)) {
                    metadata.setAppId(app.appId);
                }
                if (!TextUtils.isEmpty(app.gmpAppId)) {
                    metadata.setGmpAppId(app.gmpAppId);
                }
                if (!TextUtils.isEmpty(app.appVersion)) {
                    metadata.setAppVersion(app.appVersion);
                }
                // A versionCode equal to Integer.MIN_VALUE is left unset. Any other value is
                // narrowed to int.
                if (app.versionCode != Integer.MIN_VALUE) {
                    metadata.setAppVersionCode((int) app.versionCode);
                }
                metadata.setPlatform(app.platform);
                if (!TextUtils.isEmpty(app.appStore)) {
                    metadata.setAppStore(app.appStore);
                }
                String str = app.appId;
                Preconditions.checkNotNull(str);
                // Consent in the metadata is the stored consent with the registration's defaults
                // applied.
                metadata.setConsent(getConsentSettings(str).withDefaults(ConsentSettings.parse(app.consentSettings)).toConsentString());
                // With ENABLE_REGION on, gaId is used only without a region, and appKey only when
                // both region and OS version are empty. With the flag off, appKey needs only an empty
                // region.
                if (getFlags().isFeatureEnabled(app.appId, ConfigKeys.ENABLE_REGION)) {
                    if (TextUtils.isEmpty(metadata.getRegion()) && !TextUtils.isEmpty(app.gaId)) {
                        metadata.setPath(app.gaId);
                    }
                    if (TextUtils.isEmpty(metadata.getRegion()) && TextUtils.isEmpty(metadata.getOsVersion()) && !TextUtils.isEmpty(app.appKey)) {
                        metadata.setAppKey(app.appKey);
                    }
                } else if (TextUtils.isEmpty(metadata.getRegion()) && !TextUtils.isEmpty(app.appKey)) {
                    metadata.setAppKey(app.appKey);
                }
                if (app.gmpVersion != 0) {
                    metadata.setCreated(app.gmpVersion);
                }
                metadata.setCertificateHash(app.certificateHash);
                checkInitialized(eventUtils);
                // Manifest entries whose key starts with "measurement.id." and whose value parses
                // to a non-zero int become experiment ids. For example, values "12", "0" and "x"
                // give [12]. Collection stops once MAX_EXPERIMENT_IDS is reached, and the id that
                // reaches it is kept.
                Map<String, String> metaData = ConfigKeys.readMap(eventUtils.parent.hub.getContext());
                List<Integer> experimentIds;
                if (metaData == null || metaData.size() == 0) {
                    experimentIds = null;
                } else {
                    List<Integer> ids = new ArrayList<>();
                    int maxIds = ConfigKeys.MAX_EXPERIMENT_IDS.get(null).intValue();
                    for (Map.Entry<String, String> entry : metaData.entrySet()) {
                        if (entry.getKey().startsWith("measurement.id.")) {
                            try {
                                int id = Integer.parseInt(entry.getValue());
                                if (id != 0) {
                                    ids.add(Integer.valueOf(id));
                                    if (ids.size() >= maxIds) {
                                        eventUtils.hub.getLogger().warn().log("Too many experiment IDs. Number of IDs", ids.size());
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                eventUtils.hub.getLogger().warn().log("Experiment ID NumberFormatException", e);
                            }
                        }
                    }
                    experimentIds = ids.size() != 0 ? ids : null;
                }
                if (experimentIds != null) {
                    metadata.addAllIds(experimentIds);
                }
                String str2 = app.appId;
                Preconditions.checkNotNull(str2);
                ConsentSettings useDefaults = getConsentSettings(str2).withDefaults(ConsentSettings.parse(app.consentSettings));
                // The advertising id is attached only with some consent granted, a non-empty id
                // and ad-id reporting enabled; the limit flag is added when known.
                if (useDefaults.isAnyGranted()) {
                    Pair adId = this.appDataManager.getAdvertisingId(app.appId, useDefaults);
                    if (!TextUtils.isEmpty((CharSequence) adId.first) && app.adIdReportingEnabled) {
                        metadata.setAdId((String) adId.first);
                        if (adId.second != null) {
                            metadata.setLimitAdTracking((Boolean) adId.second);
                        }
                    }
                }
                hub.getSession().readAccountState();
                metadata.setModel(Build.MODEL);
                hub.getSession().readAccountState();
                metadata.setOsVersion(Build.VERSION.RELEASE);
                metadata.setOsLevel((int) hub.getSession().getOsLevel());
                metadata.setLocale(hub.getSession().getLocale());
                ConfigValues flags = getFlags();
                Flag<Boolean> enablePriority = ConfigKeys.ENABLE_PRIORITY;
                // The install source goes into the metadata only while ENABLE_PRIORITY is off.
                if (!flags.isFeatureEnabled(null, enablePriority)) {
                    metadata.setInstallSource(app.installSource);
                }
                if (hub.isService()) {
                    metadata.getAppId();
                    if (!TextUtils.isEmpty(null)) {
                        metadata.resetInternal();
                        throw null;
                    }
                }
                checkInitialized(database);
                AppMetadata appMetadata = database.getAppMetadata(app.appId);
                // With no stored record yet, one is created from the registration and written
                // here, so the instance and firebase ids below can be read from it.
                if (appMetadata == null) {
                    appMetadata = new AppMetadata(hub, app.appId);
                    appMetadata.setAppInstanceId(generateInstanceId(useDefaults));
                    appMetadata.setFirstOpen(app.firstOpen);
                    appMetadata.setAppStore(app.appStore);
                    if (useDefaults.isAnyGranted()) {
                        appMetadata.setGaId(this.appDataManager.getAppInstanceId(app.appId));
                    }
                    appMetadata.setLastCall(0L);
                    appMetadata.setLastUpdate(0L);
                    appMetadata.setFetchCount(0L);
                    appMetadata.setAppVersion(app.appVersion);
                    appMetadata.setAppVersionCode(app.versionCode);
                    appMetadata.setGmpAppId(app.gmpAppId);
                    appMetadata.setPlatform(app.platform);
                    appMetadata.setGmpVersion(app.gmpVersion);
                    appMetadata.setMeasurementEnabled(app.measurementEnabled);
                    if (!getFlags().isFeatureEnabled(null, enablePriority)) {
                        appMetadata.setInstallSource(app.installSource);
                    }
                    appMetadata.setCertificateHash(app.certificateHash);
                    checkInitialized(database);
                    database.updateAppMetadata(appMetadata);
                }
                // The instance id is copied only when useDefaults.hasDescription() holds and the
                // record has one.
                if (useDefaults.hasDescription() && !TextUtils.isEmpty(appMetadata.getAppInstanceId())) {
                    str2 = appMetadata.getAppInstanceId();
                    Preconditions.checkNotNull(str2);
                    metadata.setAppInstanceId(str2);
                }
                if (!TextUtils.isEmpty(appMetadata.getFirebaseInstanceId())) {
                    valueOf = appMetadata.getFirebaseInstanceId();
                    Preconditions.checkNotNull(valueOf);
                    metadata.setFirebaseInstanceId(valueOf);
                }
                checkInitialized(database);
                // Every stored user attribute is copied into the metadata, so each raw event
                // refers to the properties as they were when it was stored.
                List<UserAttributeEntry> userAttributes = database.getUserAttributes(app.appId);
                for (int i = 0; i < userAttributes.size(); i++) {
                    OptionBuilder option = Option.newBuilder();
                    option.setName(userAttributes.get(i).name);
                    option.setTimestamp(userAttributes.get(i).timestamp);
                    checkInitialized(eventUtils);
                    eventUtils.setOptionValue(option, userAttributes.get(i).value);
                    metadata.addOption(option);
                }
                // The metadata is serialized and fingerprinted, then inserted with CONFLICT_IGNORE
                // so identical metadata is stored once and shared by fingerprint. processBatch
                // deletes metadata rows no raw event still refers to.
                storeRawEvent:
                {
                    long fingerprint;
                    try {
                        Message message = metadata.build();
                        checkInitialized(database);
                        database.checkWorkerThread();
                        database.ensureActive();
                        Preconditions.checkNotNull(message);
                        Preconditions.checkNotEmpty(message.getAppId());
                        byte[] bytes = message.toBytes();
                        MessageUtils utils = database.controller.eventUtils;
                        checkInitialized(utils);
                        fingerprint = utils.fingerprint(bytes);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("app_id", message.getAppId());
                        contentValues.put("metadata_fingerprint", Long.valueOf(fingerprint));
                        contentValues.put("metadata", bytes);
                        try {
                            database.getDatabase().insertWithOnConflict("raw_events_metadata", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                        } catch (SQLiteException e4) {
                            database.owner.getLogger().error().log("Error storing raw event metadata. appId", MeasurementLogger.appIdForLog(message.getAppId()), e4);
                            // Rethrown, which escapes the IOException catch, so the transaction is
                            // left unmarked and the event is not committed.
                            throw e4;
                        }
                    } catch (IOException e5) {
                        // A serialization failure skips storing the raw event, but the transaction
                        // is still committed.
                        getLogger().error().log("Data loss. Failed to insert raw event metadata. appId", MeasurementLogger.appIdForLog(metadata.getAppId()), e5);
                        break storeRawEvent;
                    }
                    checkInitialized(database);
                    // Events carrying "_r" are always stored as realtime.
                    int realtime = 1;
                    Iterator<String> keys = eventEnvelope.params.bundle.keySet().iterator();
                    // The loop scans the parameter keys. Finding _r exits with realtime 1.
                    // Reaching the end gives 1 only when the event should be logged and the day's
                    // realtime total is below MAX_RAW_EVENTS. For example, with no _r, a total of
                    // 9 and a maximum of 10 gives 1; a total of 10 gives 0.
                    do {
                        if (!keys.hasNext()) {
                            checkInitialized(configStore);
                            boolean shouldLogEvent = configStore.shouldLogEvent(eventEnvelope.appId, eventEnvelope.name);
                            checkInitialized(database);
                            EventTotals nameTotals = database.countEvents(getUploadDay(), eventEnvelope.appId, false, false);
                            if (!shouldLogEvent || nameTotals.realtimeTotal >= getFlags().getInt(eventEnvelope.appId, ConfigKeys.MAX_RAW_EVENTS)) {
                                realtime = 0;
                            }
                            break;
                        }
                    } while (!"_r".equals(keys.next()));
                    database.checkWorkerThread();
                    database.ensureActive();
                    Preconditions.checkNotNull(eventEnvelope);
                    Preconditions.checkNotEmpty(eventEnvelope.appId);
                    MessageUtils utils = database.controller.eventUtils;
                    checkInitialized(utils);
                    byte[] data = utils.toEvent(eventEnvelope).toByteArray();
                    ContentValues values = new ContentValues();
                    values.put("app_id", eventEnvelope.appId);
                    values.put("name", eventEnvelope.name);
                    values.put("timestamp", Long.valueOf(eventEnvelope.timestamp));
                    values.put("metadata_fingerprint", Long.valueOf(fingerprint));
                    values.put("data", data);
                    values.put("realtime", Integer.valueOf(realtime));
                    try {
                        if (database.getDatabase().insert("raw_events", null, values) == -1L) {
                            database.owner.getLogger().error().log("Failed to insert raw event (got -1). appId", MeasurementLogger.appIdForLog(eventEnvelope.appId));
                        } else {
                            // A stored event clears the upload suspension, so scheduleUpload plans
                            // normally again.
                            this.lastUploadTime = 0L;
                        }
                    } catch (SQLiteException e6) {
                        database.owner.getLogger().error().log("Error storing raw event. appId", MeasurementLogger.appIdForLog(eventEnvelope.appId), e6);
                    }
                }
                checkInitialized(database);
                database.setTransactionSuccessful();
            } finally {
                checkInitialized(database);
                database.endTransaction();
            }
            scheduleUpload();
            // Nanoseconds are rounded to the nearest millisecond by adding 500,000 before
            // dividing. For example, 2,600,000 ns logs 3.
            getLogger().verbose().log("Background event processing time, ms", (System.nanoTime() - startTime + 500000L) / 1000000L);
        }
    }

    /**
     * Stores one user property after validating its name and value; a failure raises an error
     * event naming the truncated property. A value that converts to null stores nothing. Storing
     * _sid first advances _sno. The write runs in a transaction that is marked successful even
     * when the attribute cap rejects it, in which case error event 9 is raised.
     */
    public final void storeUserProperty(UserAttribute userAttribute, AppRegistration appRegistration) {
        getScheduler().checkOnWorker();
        ensureInitialized();
        if (!hasEventPayload(appRegistration)) {
            return;
        }

        if (!appRegistration.measurementEnabled) {
            updateAppRecord(appRegistration);
            return;
        }

        int nameError = getMeasurementUtils().checkUserPropertyName(userAttribute.name);
        if (nameError != 0) {
            MeasurementUtils utils = getMeasurementUtils();
            String name = userAttribute.name;
            getFlags();
            // The reported name passes through truncate with a limit of 24, and the original
            // length is sent alongside it.
            String truncatedName = utils.truncate(name, 24, true);
            String rawName = userAttribute.name;
            int length = 0;
            if (rawName != null) {
                length = rawName.length();
            }
            getMeasurementUtils().logErrorEvent(eventListener, appRegistration.appId, nameError, "_ev", truncatedName, length);
            return;
        }

        int valueError = getMeasurementUtils().checkUserPropertyValue(userAttribute.name, userAttribute.getValue());
        if (valueError != 0) {
            MeasurementUtils utils = getMeasurementUtils();
            String name = userAttribute.name;
            getFlags();
            String truncatedName = utils.truncate(name, 24, true);
            Object rawValue = userAttribute.getValue();
            int length = 0;
            // For value errors the length is reported only for string values; other types report
            // 0.
            if (rawValue != null && ((rawValue instanceof String) || (rawValue instanceof CharSequence))) {
                length = String.valueOf(rawValue).length();
            }
            getMeasurementUtils().logErrorEvent(eventListener, appRegistration.appId, valueError, "_ev", truncatedName, length);
            return;
        }

        Object value = getMeasurementUtils().toStoredValue(userAttribute.name, userAttribute.getValue());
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
            // The next session number comes from the stored _sno when it is a Long; otherwise from
            // the lifetime count of _s events; otherwise from 0. For example, no _sno and an _s
            // lifetime count of 7 store _sno = 8.
            if (lastSessionNumber != null && (storedValue = lastSessionNumber.value) instanceof Long) {
                sessionNumber = (Long) storedValue;
            } else {
                if (lastSessionNumber != null) {
                    getLogger().warn.log("Retrieved last session number from database does not contain a valid (long) value", lastSessionNumber.value);
                }
                checkInitialized(database);
                EventCount sessionCount = database.getEventCount(appId, "_s");
                if (sessionCount != null) {
                    sessionNumber = sessionCount.lifetimeCount;
                    getLogger().verbose.log("Backfill the session number. Last used session number", sessionNumber);
                } else {
                    sessionNumber = 0L;
                }
            }
            // _sno is stored through a nested call, in its own transaction, before _sid itself is
            // written.
            storeUserProperty(new UserAttribute("_sno", timestamp, Long.valueOf(sessionNumber + 1), origin), appRegistration);
        }

        String appId = appRegistration.appId;
        Objects.requireNonNull(appId, "null reference");
        String origin = userAttribute.origin;
        Objects.requireNonNull(origin, "null reference");
        UserAttributeEntry entry = new UserAttributeEntry(appId, origin, userAttribute.name, userAttribute.timestamp, value);
        getLogger().verbose.log("Setting user property", hub.logFormatter.formatUserProperty(entry.name), value);
        checkInitialized(database);
        database.beginTransaction();
        try {
            // With DELETE_LAIR_ON_ID on, storing _id removes _lair in the same transaction.
            if (hub.config.isFlagEnabled(null, ConfigKeys.DELETE_LAIR_ON_ID) && "_id".equals(entry.name)) {
                checkInitialized(database);
                database.deleteUserAttribute(appRegistration.appId, "_lair");
            }
            updateAppRecord(appRegistration);
            checkInitialized(database);
            boolean stored = database.setUserAttribute(entry);
            checkInitialized(database);
            database.setTransactionSuccessful();
            if (!stored) {
                getLogger().error.log("Too many unique user properties are set. Ignoring user property", hub.logFormatter.formatUserProperty(entry.name), entry.value);
                getMeasurementUtils().logErrorEvent(eventListener, appRegistration.appId, 9, null, null, 0);
            }
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    /**
     * Returns true, after merging engagement time into the second event, when the first event's
     * _sc string equals the second event's _pc string. A missing _pc never matches.
     */
    public final boolean mergeEventPair(EventBuilder firstEvent, EventBuilder secondEvent) {
        String firstScreenClass;
        String secondScreenClass = null;

        Preconditions.checkArgument("_e".equals(firstEvent.getName()));
        checkInitialized(eventUtils);
        Param screenClassParam = MessageUtils.findParam(firstEvent.getParams(), "_sc");
        if (screenClassParam == null) {
            firstScreenClass = null;
        } else {
            firstScreenClass = screenClassParam.getStringValue();
        }
        checkInitialized(eventUtils);
        Param previousClassParam = MessageUtils.findParam(secondEvent.getParams(), "_pc");
        if (previousClassParam != null) {
            secondScreenClass = previousClassParam.getStringValue();
        }
        if (secondScreenClass != null && secondScreenClass.equals(firstScreenClass)) {
            mergeEngagementTime(firstEvent, secondEvent);
            return true;
        }
        return false;
    }

    /**
     * Picks the next upload time and arms the handler, job or alarm, or registers the connectivity
     * receiver when offline. When uploads are suspended, impossible, pending nothing, or out of
     * retries, it cancels all of them instead. The time comes from the newest event, the last
     * attempt and success, the realtime or standard interval, a retry backoff and a failure
     * backoff.
     */
    public final void scheduleUpload() {
        getScheduler().checkOnWorker();
        ensureInitialized();

        if (lastUploadTime > 0) {
            // Suspension lasts 3,600,000 ms on the elapsedRealtime clock. For example, a
            // suspension time of 1,000,000 and an elapsed time of 2,000,000 leave 2,600,000 ms.
            // Once it passes, the suspension is cleared.
            long remaining = 3600000 - Math.abs(getClock().elapsedRealtime() - lastUploadTime);
            if (remaining > 0) {
                getLogger().verbose.log("Upload has been suspended. Will update scheduling later in approximately ms", remaining);
                getNetworkReceiver().unregister();
                checkInitialized(uploadScheduler);
                uploadScheduler.cancel();
                return;
            }
            lastUploadTime = 0;
        }

        if (!hub.canUpload() || !hasPendingEvents()) {
            getLogger().verbose.log("Nothing to upload or uploading impossible");
            getNetworkReceiver().unregister();
            checkInitialized(uploadScheduler);
            uploadScheduler.cancel();
            return;
        }

        long now = getClock().currentTimeMillis();
        getFlags();
        long uploadInterval = Math.max(0, ConfigKeys.UPLOAD_INTERVAL.get(null).longValue());
        checkInitialized(database);
        boolean hasRealtime = false;
        // Any realtime raw event or queued bundle selects a realtime interval. The debug interval
        // applies when the debug-app system property is set to something other than ".none.".
        // Otherwise the standard interval applies.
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
        // The newest event time is the later of the newest queued bundle end and the newest raw
        // event; 0 means no data and leaves nextUpload at 0.
        long lastEventTime = Math.max(lastBundleEnd, database.queryLongOrDefault("select max(timestamp) from raw_events", null, 0));
        long nextUpload = 0;
        if (lastEventTime != 0) {
            // now - abs(x - now) maps a future timestamp back into the past by the same distance,
            // so clock skew never yields a future time. For example, now 1000 and x 1200 give 800.
            long eventTime = now - Math.abs(lastEventTime - now);
            long attemptAge = Math.abs(lastAttempt - now);
            long successTime = now - Math.abs(lastSuccess - now);
            long lastActivity = Math.max(now - attemptAge, successTime);
            // By default the time is the newest event plus the upload interval. With realtime data
            // and earlier activity, it is the earlier of event and activity plus the interval. It
            // is pushed to activity plus interval when hasElapsed reports that interval has not
            // passed.
            long candidate = uploadInterval + eventTime;
            if (hasRealtime && lastActivity > 0) {
                candidate = Math.min(eventTime, lastActivity) + interval;
            }
            checkInitialized(eventUtils);
            if (!eventUtils.hasElapsed(lastActivity, interval)) {
                candidate = lastActivity + interval;
            }
            // When the last success is at or after the newest event, retry time × 2^retry is added
            // until the time passes the success. For example, start 100, success 1000, retry time
            // 300: 400, 1000, then 2200 at retry 2. Reaching min(20, UPLOAD_RETRY_COUNT) retries
            // first sets 0, meaning no upload.
            if (successTime != 0 && successTime >= eventTime) {
                // Back off exponentially past the last successful upload; give up once the retry limit is reached
                int retry = 0;
                while (true) {
                    getFlags();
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

        if (nextUpload != 0) {
            NetworkState connectivity = networkState;
            checkInitialized(connectivity);
            if (connectivity.isConnected()) {
                long lastFailure = appDataManager.lastUploadFailure.get();
                getFlags();
                long backoff = Math.max(0, ConfigKeys.UPLOAD_BACKOFF_TIME.get(null).longValue());
                checkInitialized(eventUtils);
                // A recent failure pushes the time to at least the failure plus
                // UPLOAD_BACKOFF_TIME.
                long uploadAt = !eventUtils.hasElapsed(lastFailure, backoff) ? Math.max(nextUpload, lastFailure + backoff) : nextUpload;
                getNetworkReceiver().unregister();
                long delay = uploadAt - getClock().currentTimeMillis();
                // A time already past becomes INITIAL_UPLOAD_DELAY from now, and the attempt time
                // is recorded so repeated calls back off.
                if (delay <= 0) {
                    getFlags();
                    delay = Math.max(0, ConfigKeys.INITIAL_UPLOAD_DELAY.get(null).longValue());
                    appDataManager.lastUploadAttempt.set(getClock().currentTimeMillis());
                }
                getLogger().verbose.log("Upload scheduled in approximately ms", delay);
                checkInitialized(uploadScheduler);
                uploadScheduler.assertInitialized();
                Objects.requireNonNull(uploadScheduler.service);
                Context context = uploadScheduler.service.context;
                if (!MeasurementUtils.isReceiverEnabled(context)) {
                    uploadScheduler.service.getLogger().debug.log("Receiver not registered/enabled");
                }
                if (!MeasurementUtils.isJobServiceEnabled(context)) {
                    uploadScheduler.service.getLogger().debug.log("Service not registered/enabled");
                }
                uploadScheduler.cancel();
                uploadScheduler.service.getLogger().verbose.log("Scheduling upload, millis", delay);
                long triggerAt = uploadScheduler.service.clock.elapsedRealtime() + delay;
                Objects.requireNonNull(uploadScheduler.service);
                // Short delays also arm the in-process handler when it has nothing pending.
                if (delay < Math.max(0, ConfigKeys.MAX_HANDLER_DELAY.get(null).longValue()) && uploadScheduler.getScheduler().scheduledTime == 0L) {
                    uploadScheduler.getScheduler().schedule(delay);
                }
                Objects.requireNonNull(uploadScheduler.service);
                // From API 24 a job is built with minimum latency delay and deadline 2 × delay.
                // For example, 60,000 gives a 120,000 deadline. With the reflective
                // scheduleAsPackage and the permission, the job is scheduled for another package
                // under the current user id. A successful call returns; a failed one falls back to
                // schedule.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Context jobContext = uploadScheduler.service.context;
                    ComponentName componentName = new ComponentName(jobContext, "com.google.android.gms.measurement.AppMeasurementJobService");
                    int jobId = uploadScheduler.getJobId();
                    PersistableBundle persistableBundle = new PersistableBundle();
                    persistableBundle.putString("action", "com.google.android.gms.measurement.UPLOAD");
                    JobInfo jobInfo = new JobInfo.Builder(jobId, componentName).setMinimumLatency(delay).setOverrideDeadline(delay + delay).setExtras(persistableBundle).build();
                    Method scheduleAsPackage = JobSchedulerCompat.scheduleAsPackage;
                    JobScheduler jobScheduler = (JobScheduler) jobContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    Objects.requireNonNull(jobScheduler);
                    if (JobSchedulerCompat.scheduleAsPackage != null
                            && jobContext.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS") == PackageManager.PERMISSION_GRANTED) {
                        Method myUserId = JobSchedulerCompat.myUserId;
                        int userId;
                        if (myUserId != null) {
                            try {
                                // myUserId is static, so the argument to invoke is ignored; a null
                                // result or a failure falls back to user 0.
                                Integer result = (Integer) myUserId.invoke(UserHandle.class);
                                if (result != null) {
                                    userId = result;
                                } else {
                                    userId = 0;
                                }
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                if (Log.isLoggable("JobSchedulerCompat", Log.ERROR)) {
                                    Log.e("JobSchedulerCompat", "myUserId invocation illegal", e);
                                }
                                userId = 0;
                            }
                        } else {
                            userId = 0;
                        }
                        Method scheduleMethod = JobSchedulerCompat.scheduleAsPackage;
                        if (scheduleMethod != null) {
                            try {
                                Integer result = (Integer) scheduleMethod.invoke(jobScheduler, jobInfo, "com.google.android.gms", userId, "UploadAlarm");
                                if (result != null) {
                                    result.intValue();
                                }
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
                    // Before API 24 an inexact repeating wakeup alarm fires at triggerAt and
                    // repeats at the larger of ALARM_REPEAT_INTERVAL and the delay; without an
                    // AlarmManager nothing is armed.
                    AlarmManager alarmManager = uploadScheduler.alarmManager;
                    if (alarmManager != null) {
                        Objects.requireNonNull(uploadScheduler.service);
                        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, Math.max(ConfigKeys.ALARM_REPEAT_INTERVAL.get(null).longValue(), delay), uploadScheduler.getPendingIntent());
                    }
                }
                return;
            }

            getLogger().verbose.log("No network");
            NetworkBroadcastReceiver receiver = getNetworkReceiver();
            receiver.controller.ensureInitialized();
            receiver.controller.getScheduler().checkOnWorker();
            // The receiver is registered only once, and its starting connectivity is recorded so a
            // change can be detected; scheduled jobs are cancelled while waiting.
            if (!receiver.registered) {
                receiver.controller.hub.context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                NetworkState networkState = receiver.controller.networkState;
                checkInitialized(networkState);
                receiver.networkConnected = networkState.isConnected();
                receiver.controller.getLogger().verbose.log("Registering connectivity change receiver. Network connected", Boolean.valueOf(receiver.networkConnected));
                receiver.registered = true;
            }
            checkInitialized(uploadScheduler);
            uploadScheduler.cancel();
            return;
        }

        // A zero time, for example after the retries run out, unregisters the receiver and cancels
        // every scheduled wakeup.
        getLogger().verbose.log("Next upload time is 0");
        getNetworkReceiver().unregister();
        checkInitialized(uploadScheduler);
        uploadScheduler.cancel();
    }

    /**
     * In one transaction, fillBatch loads one app's raw events and metadata into a BatchState; it
     * returns false when there are none. Otherwise it builds a bundle from them and queues it
     * gzip-compressed. It then updates the batch metadata, deletes unused raw_events_metadata rows
     * and returns true, even when filtering left no events to queue.
     */
    public final boolean processBatch(String eventName, long timestampMillis) {
        checkInitialized(database);
        database.beginTransaction();
        try {
            BatchState state = new BatchState(this);
            checkInitialized(database);
            database.fillBatch(null, timestampMillis, lastEventTimestamp, state);
            List<Event> events = state.events;
            if (events == null || events.isEmpty()) {
                checkInitialized(database);
                database.setTransactionSuccessful();
                return false;
            }
            // The bundle starts as a copy of the batch metadata with its events cleared; kept
            // events are appended one by one below.
            MessageBuilder builder = state.message.toBuilder();
            builder.clearEvents();
            boolean engagementEnabled = getFlags().isEnabled(state.message.getAppId(), ConfigKeys.ENGAGEMENT_TIME_ENABLED);
            EventBuilder pendingOpen = null;
            int pendingOpenIndex = -1;
            EventBuilder pendingBackground = null;
            int pendingBackgroundIndex = -1;
            long engagementTime = 0L;
            int addedEvents = 0;
            int hasRealtime = 0;
            // Index i walks state.events, while addedEvents counts only events appended to
            // builder. Blocked events are skipped, so the two drift apart. The pending*Index
            // values must use addedEvents, because they address slots in builder.
            for (int i = 0; i < state.events.size(); i++) {
                EventBuilder eventBuilder = state.events.get(i).toBuilder();
                checkInitialized(configStore);
                // A blocked event is skipped and not counted. Error event 11 is raised only when
                // neither upload block list applies and the event is not _err.
                if (configStore.isEventBlacklisted(state.message.getAppId(), eventBuilder.getName())) {
                    getLogger().warn()
                            .log("Dropping blocked raw event. appId",
                                    MeasurementLogger.appIdForLog(state.message.getAppId()),
                                    hub.getLogFormatter().formatEventName(eventBuilder.getName()));
                    checkInitialized(configStore);
                    if (!configStore.isUploadBlacklistedInternal(state.message.getAppId())) {
                        checkInitialized(configStore);
                        if (!configStore.isUploadBlacklistedPublic(state.message.getAppId())
                                && !"_err".equals(eventBuilder.getName())) {
                            getMeasurementUtils().logErrorEvent(eventListener, state.message.getAppId(), 11, "_ev",
                                    eventBuilder.getName(), 0);
                        }
                    }
                    continue;
                }
                // Events arriving under the full name that EventNameMapper gives for _ai are
                // renamed to _ai. With warning-level logging, an ad_platform parameter equal to
                // "admob" in any case logs a debug note.
                if (eventBuilder.getName().equals(EventNameMapper.toFullName("_ai"))) {
                    eventBuilder.setName("_ai");
                    getLogger().verbose().log("Renaming ad_impression to _ai");
                    if (Log.isLoggable(getLogger().getTag(), Log.WARN)) {
                        for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                            if ("ad_platform".equals(eventBuilder.getParam(p).getName())
                                    && !TextUtils.isEmpty(eventBuilder.getParam(p).getStringValue())
                                    && "admob".equalsIgnoreCase(eventBuilder.getParam(p).getStringValue())) {
                                getLogger().debug().log("AdMob ad impression logged from app. Potentially duplicative.");
                            }
                        }
                    }
                }
                checkInitialized(configStore);
                // Events that should be logged, plus _in, _ui and _ug, get the conversion and
                // realtime markers below.
                boolean shouldLog = configStore.shouldLogEvent(state.message.getAppId(), eventBuilder.getName());
                // Conversions and the _in/_ui/_ug events get the _c/_r markers
                boolean markEvent = shouldLog;
                if (!shouldLog) {
                    checkInitialized(eventUtils);
                    String eventNameValue = eventBuilder.getName();
                    Preconditions.checkNotEmpty(eventNameValue);
                    int eventKind;
                    // The switch only pre-filters on hashCode; each case still confirms the exact
                    // name with equals.
                    switch (eventNameValue.hashCode()) {
                    case 94660:
                        eventKind = eventNameValue.equals("_in") ? 0 : -1;
                        break;
                    case 95025:
                        eventKind = eventNameValue.equals("_ug") ? 2 : -1;
                        break;
                    case 95027:
                        eventKind = eventNameValue.equals("_ui") ? 1 : -1;
                        break;
                    default:
                        eventKind = -1;
                    }
                    markEvent = eventKind == 0 || eventKind == 1 || eventKind == 2;
                }
                if (markEvent) {
                    boolean hadConversion = false;
                    boolean hadRealtime = false;
                    // Existing _c and _r parameters are forced to 1. A missing _c is added only
                    // for events that should be logged, so _in, _ui and _ug otherwise get only _r.
                    for (int idx = 0; idx < eventBuilder.getParamCount(); idx++) {
                        if ("_c".equals(eventBuilder.getParam(idx).getName())) {
                            ParamBuilder pb = eventBuilder.getParam(idx).toBuilder();
                            pb.setLongValue(1L);
                            eventBuilder.setParamAt(idx, pb.build());
                            hadConversion = true;
                        } else if ("_r".equals(eventBuilder.getParam(idx).getName())) {
                            ParamBuilder pb = eventBuilder.getParam(idx).toBuilder();
                            pb.setLongValue(1L);
                            eventBuilder.setParamAt(idx, pb.build());
                            hadRealtime = true;
                        }
                    }
                    if (!hadConversion && shouldLog) {
                        getLogger().verbose().log("Marking event as conversion", hub.getLogFormatter().formatEventName(eventBuilder.getName()));
                        ParamBuilder cParam = Param.newBuilder();
                        cParam.setName("_c");
                        cParam.setLongValue(1L);
                        eventBuilder.addParam(cParam);
                    }
                    if (!hadRealtime) {
                        getLogger().verbose().log("Marking event as real-time", hub.getLogFormatter().formatEventName(eventBuilder.getName()));
                        ParamBuilder rParam = Param.newBuilder();
                        rParam.setName("_r");
                        rParam.setLongValue(1L);
                        eventBuilder.addParam(rParam);
                    }
                    checkInitialized(database);
                    // Realtime marking has a cap. Once the counted events exceed MAX_REALTIME_EVENTS_PER_DAY
                    // (strictly greater, so a count equal to the limit still passes), _r is
                    // stripped again. hasRealtime only moves from 0 to 1 and is stored with the
                    // queued bundle.
                    if (database.countEvents(getUploadDay(), state.message.getAppId(), false, true).realtimeTotal
                            > getFlags().getLongValue(state.message.getAppId(), ConfigKeys.MAX_REALTIME_EVENTS_PER_DAY)) {
                        removeParam(eventBuilder, "_r");
                    } else {
                        hasRealtime = 1;
                    }
                    // Over the day's conversion cap, an event that also has _err loses its _c.
                    // Otherwise _c is turned into _err with value 10, and with no _c at all an
                    // error is logged.
                    if (MeasurementUtils.isPublicEvent(eventBuilder.getName()) && shouldLog) {
                        checkInitialized(database);
                        if (database.countEvents(getUploadDay(), state.message.getAppId(), true, false).conversionTotal
                                > getFlags().getLongValue(state.message.getAppId(), ConfigKeys.MAX_CONVERSION_COUNT)) {
                            getLogger().warn()
                                    .log("Too many conversions. Not logging as conversion. appId",
                                            MeasurementLogger.appIdForLog(state.message.getAppId()));
                            ParamBase cParam = null;
                            boolean hasError = false;
                            int cIdx = -1;
                            for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                                Param param = eventBuilder.getParam(p);
                                if ("_c".equals(param.getName())) {
                                    cParam = param.toBuilder();
                                    cIdx = p;
                                } else if ("_err".equals(param.getName())) {
                                    hasError = true;
                                }
                            }
                            if (hasError && cParam != null) {
                                eventBuilder.removeParamAt(cIdx);
                            } else if (cParam != null) {
                                // Turn the conversion marker into an error marker
                                ParamBuilder errParam = cParam.clone();
                                errParam.setName("_err");
                                errParam.setLongValue(10L);
                                eventBuilder.setParamAt(cIdx, errParam.build());
                            } else {
                                getLogger().error()
                                        .log("Did not find conversion parameter. appId",
                                                MeasurementLogger.appIdForLog(state.message.getAppId()));
                            }
                        }
                    }
                }
                // Events that should be logged must carry a numeric value and a currency of
                // exactly three letters. Character.isLetter accepts letters of any script or case,
                // so "usd" passes and "US1" fails. A failing event loses value and _c and gains
                // _err 18 (non-numeric) or 19 (currency).
                if (shouldLog) {
                    List<Param> params = new ArrayList<>(eventBuilder.getParams());
                    int valueIdx = -1;
                    int currencyIdx = -1;
                    for (int p = 0; p < params.size(); p++) {
                        if ("value".equals(params.get(p).getName())) {
                            valueIdx = p;
                        } else if ("currency".equals(params.get(p).getName())) {
                            currencyIdx = p;
                        }
                    }
                    if (valueIdx != -1) {
                        if (!params.get(valueIdx).hasLongValue() && !params.get(valueIdx).hasDoubleValue()) {
                            getLogger().debug().log("Value must be specified with a numeric type.");
                            eventBuilder.removeParamAt(valueIdx);
                            removeParam(eventBuilder, "_c");
                            addErrorParams(eventBuilder, 18, "value");
                        } else {
                            // A value needs a three-letter currency code beside it
                            boolean valid = false;
                            if (currencyIdx != -1) {
                                String valueStr = params.get(currencyIdx).getStringValue();
                                if (valueStr.length() == 3) {
                                    valid = true;
                                    int cp;
                                    for (int offset = 0; offset < valueStr.length(); offset += Character.charCount(cp)) {
                                        cp = valueStr.codePointAt(offset);
                                        if (!Character.isLetter(cp)) {
                                            valid = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!valid) {
                                getLogger().debug()
                                        .log("Value parameter discarded. You must also supply a 3-letter ISO_4217 currency code in the currency parameter.");
                                eventBuilder.removeParamAt(valueIdx);
                                removeParam(eventBuilder, "_c");
                                addErrorParams(eventBuilder, 19, "currency");
                            }
                        }
                    }
                }
                // Pair engagement events with nearby screen-view events
                if ("_e".equals(eventBuilder.getName())) {
                    checkInitialized(eventUtils);
                    // An _e without _fr pairs with a pending _vs no more than 1000 ms away. When
                    // mergeEventPair succeeds, the merged copy of the _vs, now holding the _e's
                    // time, replaces the _vs slot, while the _e is kept with _fr. Otherwise the _e
                    // becomes the pending one.
                    if (MessageUtils.findParam(eventBuilder.build(), "_fr") == null) {
                        if (pendingBackground != null && Math.abs(pendingBackground.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                            EventBuilder merged = pendingBackground.clone();
                            if (mergeEventPair(eventBuilder, merged)) {
                                builder.setEvent(pendingBackgroundIndex, merged);
                                pendingOpen = null;
                                pendingBackground = null;
                            } else {
                                pendingOpen = eventBuilder;
                                pendingOpenIndex = addedEvents;
                            }
                        } else {
                            pendingOpen = eventBuilder;
                            pendingOpenIndex = addedEvents;
                        }
                    }
                } else if ("_vs".equals(eventBuilder.getName())) {
                    checkInitialized(eventUtils);
                    // A _vs without _et pairs the same way with a pending _e; on success the
                    // merged _e copy replaces the _e slot and the _vs gains the engagement time.
                    if (MessageUtils.findParam(eventBuilder.build(), "_et") == null) {
                        if (pendingOpen != null && Math.abs(pendingOpen.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                            EventBuilder merged = pendingOpen.clone();
                            if (mergeEventPair(merged, eventBuilder)) {
                                builder.setEvent(pendingOpenIndex, merged);
                                pendingBackground = null;
                                pendingOpen = null;
                            } else {
                                pendingBackground = eventBuilder;
                                pendingBackgroundIndex = addedEvents;
                            }
                        } else {
                            pendingBackground = eventBuilder;
                            pendingBackgroundIndex = addedEvents;
                        }
                    }
                } else if (getFlags().isEnabled(state.message.getAppId(), ConfigKeys.AB_EXPERIMENT_ENABLED)
                        && "_ab".equals(eventBuilder.getName())) {
                    checkInitialized(eventUtils);
                    // With AB_EXPERIMENT_ENABLED, an _ab without _et within 4000 ms of a pending
                    // _e takes the _e's engagement time and its _sn, _sc and _si values. No
                    // screen-class match is required.
                    if (MessageUtils.findParam(eventBuilder.build(), "_et") == null
                            && pendingOpen != null && Math.abs(pendingOpen.getTimestamp() - eventBuilder.getTimestamp()) <= 4000L) {
                        EventBuilder merged = pendingOpen.clone();
                        mergeEngagementTime(merged, eventBuilder);
                        Preconditions.checkArgument("_e".equals(merged.getName()));
                        checkInitialized(eventUtils);
                        Param snParam = MessageUtils.findParam(merged.build(), "_sn");
                        checkInitialized(eventUtils);
                        Param scParam = MessageUtils.findParam(merged.build(), "_sc");
                        checkInitialized(eventUtils);
                        Param siParam = MessageUtils.findParam(merged.build(), "_si");
                        String snValue = snParam != null ? snParam.getStringValue() : "";
                        if (!TextUtils.isEmpty(snValue)) {
                            checkInitialized(eventUtils);
                            MessageUtils.setParam(eventBuilder, "_sn", snValue);
                        }
                        String scValue = scParam != null ? scParam.getStringValue() : "";
                        if (!TextUtils.isEmpty(scValue)) {
                            checkInitialized(eventUtils);
                            MessageUtils.setParam(eventBuilder, "_sc", scValue);
                        }
                        if (siParam != null) {
                            checkInitialized(eventUtils);
                            MessageUtils.setParam(eventBuilder, "_si", siParam.getLongValue());
                        }
                        builder.setEvent(pendingOpenIndex, merged);
                        pendingOpen = null;
                    }
                }
                // With engagement time disabled, the _et of every _e event is summed here; a
                // missing _et only logs a warning.
                if (!engagementEnabled && "_e".equals(eventBuilder.getName())) {
                    if (eventBuilder.getParamCount() == 0) {
                        getLogger().warn()
                                .log("Engagement event does not contain any parameters. appId",
                                        MeasurementLogger.appIdForLog(state.message.getAppId()));
                    } else {
                        checkInitialized(eventUtils);
                        Long engTime = (Long) MessageUtils.getParamValue(eventBuilder.build(), "_et");
                        if (engTime == null) {
                            getLogger().warn()
                                    .log("Engagement event does not include duration. appId",
                                            MeasurementLogger.appIdForLog(state.message.getAppId()));
                        } else {
                            engagementTime += engTime;
                        }
                    }
                }
                // The edited event is written back to state.events as well as appended to the
                // bundle.
                state.events.set(i, eventBuilder.build());
                addedEvents++;
                builder.addEvent(eventBuilder);
            }
            if (engagementEnabled) {
                // removeEvent is followed by stepping both index and addedEvents back. The loop
                // therefore re-reads the same slot and ends one entry sooner, treating the _e
                // event that carries _fr as dropped.
                for (int index = 0; index < addedEvents; index++) {
                    // Summing positive _et over every kept event while dropping _e events with _fr
                    // avoids counting merged time twice. For example, _e (_et 300, _fr) and its
                    // paired _vs (_et 300) add 300, not 600.
                    Event rawEvt = builder.getEvent(index);
                    if ("_e".equals(rawEvt.getName())) {
                        checkInitialized(eventUtils);
                        if (MessageUtils.findParam(rawEvt, "_fr") != null) {
                            builder.removeEvent(index);
                            addedEvents--;
                            index--;
                            continue;
                        }
                    }
                    checkInitialized(eventUtils);
                    Param timeParam = MessageUtils.findParam(rawEvt, "_et");
                    if (timeParam != null) {
                        Long ts = timeParam.hasLongValue() ? Long.valueOf(timeParam.getLongValue()) : null;
                        if (ts != null && ts > 0L) {
                            engagementTime += ts;
                        }
                    }
                }
            }
            // Lifetime engagement (_lte) is always updated; session engagement (_se) only when the
            // bundle carries a _sid property.
            updateEngagementProperty(builder, engagementTime, false);
            // A session start in the bundle deletes the stored _se, so session engagement restarts
            // from this bundle's time.
            for (Event anno : builder.getEventsList()) {
                if ("_s".equals(anno.getName())) {
                    checkInitialized(database);
                    database.deleteUserAttribute(builder.getAppId(), "_se");
                    break;
                }
            }
            if (MessageUtils.indexOfUserProperty(builder, "_sid") >= 0) {
                updateEngagementProperty(builder, engagementTime, true);
            } else {
                // An _se property without a _sid is removed from the bundle and logged as an
                // error.
                int seIndex = MessageUtils.indexOfUserProperty(builder, "_se");
                if (seIndex >= 0) {
                    builder.removeOption(seIndex);
                    getLogger().error()
                            .log("Session engagement user property is in the bundle without session ID. appId",
                                    MeasurementLogger.appIdForLog(state.message.getAppId()));
                }
            }
            checkInitialized(eventUtils);
            eventUtils.hub.getLogger().verbose().log("Checking account type status for ad personalization signals");
            RemoteConfigStore accountConfig = eventUtils.parent.configStore;
            checkInitialized(accountConfig);
            // For restricted account types, when the app has the ad-personalization signal and the
            // session reports limited personalization, an _npa = 1 option replaces the bundle's
            // _npa or is appended.
            if (accountConfig.isAccountTypeRestricted(builder.getAppId())) {
                AppDatabase accountDb = eventUtils.parent.database;
                checkInitialized(accountDb);
                AppMetadata accountMeta = accountDb.getAppMetadata(builder.getAppId());
                if (accountMeta != null && accountMeta.hasAdPersonalizationSignal()
                        && eventUtils.hub.getSession().isAdPersonalizationLimited()) {
                    eventUtils.hub.getLogger().info().log("Turning off ad personalization due to account type");
                    OptionBuilder npaBuilder = Option.newBuilder();
                    npaBuilder.setName("_npa");
                    npaBuilder.setTimestamp(eventUtils.hub.getSession().getAccountStateTime());
                    npaBuilder.setLongValue(1L);
                    Option npaOption = npaBuilder.build();
                    int optionIdx = 0;
                    while (true) {
                        if (optionIdx >= builder.getOptionCount()) {
                            builder.addOption(npaOption);
                            break;
                        }
                        if ("_npa".equals(builder.getOption(optionIdx).getName())) {
                            builder.setOptionAt(optionIdx, npaOption);
                            break;
                        }
                        optionIdx++;
                    }
                }
            }
            // The sentinels make the first event set both bounds. For example, timestamps 300, 100
            // and 200 give a start of 100 and an end of 300.
            builder.setCreated(Long.MAX_VALUE);
            builder.setMaxTimestamp(Long.MIN_VALUE);
            for (int idx = 0; idx < builder.getEventCount(); idx++) {
                Event evt = builder.getEvent(idx);
                if (evt.getTimestamp() < builder.getCreated()) {
                    builder.setCreated(evt.getTimestamp());
                }
                if (evt.getTimestamp() > builder.getMaxTimestamp()) {
                    builder.setMaxTimestamp(evt.getTimestamp());
                }
            }
            builder.clearAudiences();
            checkInitialized(bundleBuilder);
            // Audience results are computed from the final event list, the options and the time
            // range set just above, so those steps must come first.
            builder.addAudienceResults(bundleBuilder.buildAudienceResults(
                    builder.getAppId(),
                    builder.getEventsList(),
                    builder.getOptionsList(),
                    builder.getCreated(),
                    builder.getMaxTimestamp()));
            // Event sampling
            if (getFlags().isAllowed(state.message.getAppId())) {
                // counts caches each event name's aggregate during sampling, and every cached
                // aggregate is stored at the end. An _ep event is kept only when the aggregate of
                // its _en name exists with a null session id, and then gains _sr and _efs from it.
                HashMap<String, EventCount> counts = new HashMap<>();
                ArrayList<Event> newEvents = new ArrayList<>();
                SecureRandom rnd = getMeasurementUtils().getRandom();
                for (int i = 0; i < builder.getEventCount(); i++) {
                    EventBuilder eventBuilder = builder.getEvent(i).toBuilder();
                    if (eventBuilder.getName().equals("_ep")) {
                        checkInitialized(eventUtils);
                        String eventNameValue = (String) MessageUtils.getParamValue(eventBuilder.build(), "_en");
                        EventCount eventCountData = counts.get(eventNameValue);
                        if (eventCountData == null) {
                            checkInitialized(database);
                            String appId = state.message.getAppId();
                            Preconditions.checkNotNull(eventNameValue);
                            eventCountData = database.getEventCount(appId, eventNameValue);
                            if (eventCountData != null) {
                                counts.put(eventNameValue, eventCountData);
                            }
                        }
                        if (eventCountData != null && eventCountData.sessionId == null) {
                            Long sampleRate = eventCountData.sampleRate;
                            if (sampleRate != null && sampleRate > 1L) {
                                checkInitialized(eventUtils);
                                MessageUtils.setParam(eventBuilder, "_sr", eventCountData.sampleRate);
                            }
                            Boolean sessionScoped = eventCountData.sessionScoped;
                            if (sessionScoped != null && sessionScoped) {
                                checkInitialized(eventUtils);
                                MessageUtils.setParam(eventBuilder, "_efs", 1L);
                            }
                            newEvents.add(eventBuilder.build());
                        }
                        builder.setEvent(i, eventBuilder);
                        continue;
                    }
                    checkInitialized(configStore);
                    String offsetAppId = state.message.getAppId();
                    // The account timezone offset comes from config in minutes; a value that does
                    // not parse is logged and treated as 0.
                    String offsetStr = configStore.getConfigValue(offsetAppId, "measurement.account.time_zone_offset_minutes");
                    long offset = 0L;
                    if (!TextUtils.isEmpty(offsetStr)) {
                        try {
                            offset = Long.parseLong(offsetStr);
                        } catch (NumberFormatException e) {
                            configStore.service.getLogger().warn()
                                    .log("Unable to parse timezone offset. appId",
                                            MeasurementLogger.appIdForLog(offsetAppId),
                                            e);
                        }
                    }
                    long eventTime = getMeasurementUtils().toDay(eventBuilder.getTimestamp(), offset);
                    Event builtEvent = eventBuilder.build();
                    // Debug events are never sampled
                    boolean debugEvent = false;
                    if (!TextUtils.isEmpty("_dbg")) {
                        // An event whose _dbg equals 1 uses rate 1, so debug events are never
                        // sampled out.
                        for (Param idParam : builtEvent.getParams()) {
                            if ("_dbg".equals(idParam.getName())) {
                                debugEvent = Long.valueOf(1L).equals(idParam.getLongValue());
                                break;
                            }
                        }
                    }
                    int sampleRate;
                    if (debugEvent) {
                        sampleRate = 1;
                    } else {
                        checkInitialized(configStore);
                        sampleRate = configStore.getEventSampleRate(state.message.getAppId(), eventBuilder.getName());
                    }
                    // A non-positive rate is logged and the event kept unsampled.
                    if (sampleRate <= 0) {
                        getLogger().warn()
                                .log("Sample rate must be positive. event, rate",
                                        eventBuilder.getName(),
                                        sampleRate);
                        newEvents.add(eventBuilder.build());
                        builder.setEvent(i, eventBuilder);
                        continue;
                    }
                    EventCount count = counts.get(eventBuilder.getName());
                    if (count == null) {
                        checkInitialized(database);
                        count = database.getEventCount(state.message.getAppId(), eventBuilder.getName());
                        // A missing aggregate is logged and replaced by one with counts of 1 at
                        // this event's time.
                        if (count == null) {
                            getLogger().warn()
                                    .log("Event being bundled has no eventAggregate. appId, eventName",
                                            state.message.getAppId(),
                                            eventBuilder.getName());
                            count = new EventCount(state.message.getAppId(),
                                    eventBuilder.getName(), 1L, 1L, 1L, eventBuilder.getTimestamp(), 0L, null,
                                    null, null, null);
                        }
                    }
                    checkInitialized(eventUtils);
                    Long eid = (Long) MessageUtils.getParamValue(eventBuilder.build(), "_eid");
                    boolean hasEid = eid != null;
                    // A rate above 1 keeps an event when nextInt(rate) is 0, about one in rate,
                    // tagged with _sr. An event that misses is still kept, with _efs and _sr, when
                    // it is the first on a new day. Otherwise it is dropped, and an _eid is
                    // recorded in the aggregate.
                    if (sampleRate != 1) {
                        if (rnd.nextInt(sampleRate) == 0) {
                            checkInitialized(eventUtils);
                            Long rate = (long) sampleRate;
                            MessageUtils.setParam(eventBuilder, "_sr", rate);
                            newEvents.add(eventBuilder.build());
                            if (hasEid) {
                                count = count.copyWith(null, rate, null);
                            }
                            counts.put(eventBuilder.getName(), count.withTimestamp(eventBuilder.getTimestamp(), eventTime));
                        } else {
                            Long lastDay = count.lastSampledDay;
                            long previousDay;
                            if (lastDay != null) {
                                previousDay = lastDay;
                            } else {
                                previousDay = getMeasurementUtils().toDay(eventBuilder.getPreviousTimestamp(), offset);
                            }
                            if (previousDay != eventTime) {
                                checkInitialized(eventUtils);
                                MessageUtils.setParam(eventBuilder, "_efs", 1L);
                                checkInitialized(eventUtils);
                                Long rate = (long) sampleRate;
                                MessageUtils.setParam(eventBuilder, "_sr", rate);
                                newEvents.add(eventBuilder.build());
                                EventCount updated = hasEid ? count.copyWith(null, rate, Boolean.TRUE) : count;
                                counts.put(eventBuilder.getName(), updated.withTimestamp(eventBuilder.getTimestamp(), eventTime));
                            } else if (hasEid) {
                                counts.put(eventBuilder.getName(), count.copyWith(eid, null, null));
                            }
                        }
                        builder.setEvent(i, eventBuilder);
                    } else {
                        newEvents.add(eventBuilder.build());
                        if (hasEid && (count.sessionId != null || count.sampleRate != null || count.sessionScoped != null)) {
                            count = count.copyWith(null, null, null);
                            counts.put(eventBuilder.getName(), count);
                        }
                        builder.setEvent(i, eventBuilder);
                    }
                }
                // The event list is replaced only when sampling dropped something.
                if (newEvents.size() < builder.getEventCount()) {
                    builder.clearEvents();
                    builder.addEvents(newEvents);
                }
                for (Map.Entry<String, EventCount> entry : counts.entrySet()) {
                    checkInitialized(database);
                    database.storeEventCount(entry.getValue());
                }
            }
            String appId = state.message.getAppId();
            checkInitialized(database);
            AppMetadata meta = database.getAppMetadata(appId);
            if (meta == null) {
                getLogger().error()
                        .log("Bundling raw events w/o app info. appId",
                                MeasurementLogger.appIdForLog(state.message.getAppId()));
            } else if (builder.getEventCount() > 0) {
                long previousStart = meta.getBundleStart();
                // The previous bundle's start goes in as it was stored. Its end is the stored end
                // when it is non-zero, and the start otherwise. For example, start 1000 with end 0
                // gives an end of 1000.
                if (previousStart != 0L) {
                    builder.setPreviousBundleStart(previousStart);
                } else {
                    builder.clearPreviousBundleStart();
                }
                long previousEnd = meta.getBundleEnd();
                if (previousEnd != 0L) {
                    previousStart = previousEnd;
                }
                if (previousStart != 0L) {
                    builder.setPreviousBundleEnd(previousStart);
                } else {
                    builder.clearPreviousBundleEnd();
                }
                // The bundle count is incremented only when app metadata exists and the bundle has
                // events.
                meta.incrementBundleCount();
                // The bundle count is narrowed to int for the sequence, and this bundle's start
                // and end are saved for the next one.
                builder.setBundleSequence((int) meta.getBundleCount());
                meta.setBundleStart(builder.getCreated());
                meta.setBundleEnd(builder.getMaxTimestamp());
                String backupId = meta.getBackupId();
                if (backupId != null) {
                    builder.setBackupId(backupId);
                } else {
                    builder.clearBackupId();
                }
                checkInitialized(database);
                database.updateAppMetadata(meta);
            }
            if (builder.getEventCount() > 0) {
                Objects.requireNonNull(hub);
                checkInitialized(configStore);
                AppConfig configData = configStore.fetchConfig(state.message.getAppId());
                // A valid config supplies the version; with no app version, -1 is set; otherwise
                // the version stays unset and a warning is logged.
                if (configData != null && configData.isValid()) {
                    builder.setConfigVersion(configData.getVersion());
                } else if (TextUtils.isEmpty(state.message.getAppVersion())) {
                    builder.setConfigVersion(-1L);
                } else {
                    getLogger().warn()
                            .log("Did not find measurement config or missing version info. appId",
                                    MeasurementLogger.appIdForLog(state.message.getAppId()));
                }
                checkInitialized(database);
                Message message = builder.build();
                database.checkWorkerThread();
                database.ensureActive();
                Preconditions.checkNotNull(message);
                Preconditions.checkNotEmpty(message.getAppId());
                Preconditions.checkState(message.hasEndTimestamp());
                database.ensureActive();
                long nowMs = database.service.getClock().now();
                long timestamp = message.getMaxTimestamp();
                Objects.requireNonNull(database.service);
                // A bundle ending outside now ± the maximum upload time span is only logged; it is
                // still queued.
                if (timestamp < nowMs - ConfigFlags.getMaxUploadTimeSpan()
                        || message.getMaxTimestamp() > ConfigFlags.getMaxUploadTimeSpan() + nowMs) {
                    database.service.getLogger().warn()
                            .log("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                    MeasurementLogger.appIdForLog(message.getAppId()),
                                    nowMs,
                                    message.getMaxTimestamp());
                }
                byte[] rawData = message.toByteArray();
                try {
                    MessageUtils bundleUtils = database.engine.eventUtils;
                    checkInitialized(bundleUtils);
                    // The bundle is gzip-compressed here and uploadEvents decompresses it before
                    // sending.
                    byte[] encoded = bundleUtils.gzip(rawData);
                    database.service.getLogger().verbose()
                            .log("Saving bundle, size", encoded.length);
                    ContentValues cv = new ContentValues();
                    cv.put("app_id", message.getAppId());
                    cv.put("bundle_end_timestamp", Long.valueOf(message.getMaxTimestamp()));
                    cv.put("data", encoded);
                    // has_realtime feeds scheduleUpload's realtime check for queued bundles.
                    cv.put("has_realtime", Integer.valueOf(hasRealtime));
                    if (message.hasRetryCount()) {
                        cv.put("retry_count", Integer.valueOf(message.getRetryCount()));
                    }
                    try {
                        if (database.getDatabase().insert("queue", null, cv) == -1L) {
                            database.service.getLogger().error()
                                    .log("Failed to insert bundle (got -1). appId",
                                            MeasurementLogger.appIdForLog(message.getAppId()));
                        }
                    } catch (SQLiteException e) {
                        database.service.getLogger().error()
                                .log("Error storing bundle. appId",
                                        MeasurementLogger.appIdForLog(message.getAppId()),
                                        e);
                    }
                } catch (IOException e) {
                    database.service.getLogger().error()
                            .log("Data loss. Failed to serialize bundle. appId",
                                    MeasurementLogger.appIdForLog(message.getAppId()),
                                    e);
                }
            }
            checkInitialized(database);
            database.updateMetadata(state.metadata);
            checkInitialized(database);
            SQLiteDatabase sqlite = database.getDatabase();
            try {
                // Metadata rows whose fingerprint no remaining raw event uses are deleted; a
                // failure is logged and the batch still commits.
                sqlite.execSQL("delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                        new String[]{appId, appId});
            } catch (SQLiteException e) {
                database.service.getLogger().error()
                        .log("Failed to remove unused event metadata. appId",
                                MeasurementLogger.appIdForLog(appId),
                                e);
            }
            checkInitialized(database);
            database.setTransactionSuccessful();
            return true;
        } finally {
            checkInitialized(database);
            database.endTransaction();
        }
    }

    /**
     * Adds engagementMillis to the stored _se or _lte value, or starts from engagementMillis, and
     * writes the result into the bundle as an option, replacing an existing one. For example,
     * stored 5000 plus 300 gives 5300. The database is updated only when engagementMillis is
     * positive, but the bundle gets the option even for 0.
     */
    public final void updateEngagementProperty(MessageBuilder messageBuilder, long engagementMillis, boolean isSessionScoped) {
        String scope = isSessionScoped ? "_se" : "_lte";
        checkInitialized(database);
        UserAttributeEntry existing = database.getUserAttribute(messageBuilder.getAppId(), scope);
        UserAttributeEntry updated;
        if (existing != null && existing.value != null) {
            updated = new UserAttributeEntry(messageBuilder.getAppId(), "auto", scope, getClock().now(), (Long) existing.value + engagementMillis);
        } else {
            updated = new UserAttributeEntry(messageBuilder.getAppId(), "auto", scope, getClock().now(), engagementMillis);
        }
        OptionBuilder propertyBuilder = Option.newBuilder();
        propertyBuilder.setName(scope);
        propertyBuilder.setTimestamp(getClock().now());
        propertyBuilder.setLongValue((Long) updated.value);
        Option property = propertyBuilder.build();
        int index = MessageUtils.indexOfUserProperty(messageBuilder, scope);
        if (index >= 0) {
            // Message.setOption and Message.addOption change the instance directly, so a built
            // message must be copied first.
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            Message.setOption(messageBuilder.instance, index, property);
        } else {
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            Message.addOption(messageBuilder.instance, property);
        }
        if (engagementMillis > 0L) {
            checkInitialized(database);
            database.setUserAttribute(updated);
            String modeLabel = isSessionScoped ? "session-scoped" : "lifetime";
            getLogger().verbose.log("Updated engagement user property. scope, value", modeLabel, updated.value);
        }
    }
}
