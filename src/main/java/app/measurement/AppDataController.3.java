package app.measurement;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.measurement.internal.CoB_2;
import com.google.android.gms.measurement.internal.NuE_2;
import com.google.android.gms.measurement.internal.cOP_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import proto.BatchProto;
import proto.BatchProtoBuilder;
import proto.BundleProto;
import proto.BundleProtoBuilder;
import proto.FeatureFlags;
import wrappers.PackageManagerWrappers;

public final class AppDataController implements AppServices {
    public final CoB_2 appService;
    public final cOP_2 appFlags;
    public final ConfigHelper appMeasurementRef;
    public final NuE_2 eventUtils;
    public AppDatabase database;
    public AppDataManager appDataManager;
    public ServiceFlags appVersionCheck;
    public BundleBuilder auditLogger;

    public long lastEventTimestamp;
    public long lastUploadTime;
    public int retryCount;
    public boolean initialized;
    public boolean configFetchInProgress;
    public boolean needsRefresh;
    public boolean storageLocked;
    public EventBatch batch;

    public List<Long> pendingIdsBackup;

    public List<Runnable> pendingTasks;

    /**
     * Compares the installed package against the metadata. Returns TRUE on a match, FALSE on a
     * mismatch, and null when the package is not installed.
     */
    public final Boolean matchesAppVersion(AppMetadata metadata) {
        try {
            // Integer.MIN_VALUE marks a missing version code. In that case the version name is
            // compared instead, and a null stored name never matches.
            if (metadata.getAppVersionCode() != -2147483648L) {
                if (PackageManagerWrappers.of(this.appService.NUT).getPackageInfo(metadata.getAppId(), 0).versionCode == metadata.getAppVersionCode()) {
                    return Boolean.TRUE;
                }
            } else {
                String packageVersion = PackageManagerWrappers.of(this.appService.NUT).getPackageInfo(metadata.getAppId(), 0).versionName;
                String metadataVersion = metadata.getAppVersionName();
                if (metadataVersion != null && metadataVersion.equals(packageVersion)) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Stops nothing while a config fetch, a network upload or an upload pass is still marked
     * active. Otherwise it runs each pending task once and then empties the list.
     */
    public final void stopUploading() {
        getScheduler().aUM();
        if (configFetchInProgress || needsRefresh || storageLocked) {
            getLogger().PRN.AUZ("Not stopping services. fetch, network, upload", configFetchInProgress, needsRefresh, storageLocked);
            return;
        }
        getLogger().PRN.aux("Stopping uploading service(s)");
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
     * Only one upload can be in flight at a time. pendingIdsBackup stays non-null from dispatch
     * until the upload finishes, and repeat calls return early while it is set.
     */
    public final void uploadEvents() {
        Cursor rows = null;
        getScheduler().aUM();
        checkInitialized();
        // This flag is cleared in the finally block before stopUploading runs, so services are
        // never stopped in the middle of this pass.
        storageLocked = true;
        try {
            Objects.requireNonNull(appService);
            Boolean measurementConfig = appService.nUH().NUI;
            // Null means it has not yet been decided whether the service or the client uploads, so
            // nothing is sent.
            if (measurementConfig == null) {
                getLogger().pRn.aux("Upload data called on the client side before use of service was decided");
                return;
            }
            if (measurementConfig) {
                getLogger().NUL.aux("Upload called in the client side when service should be used");
                return;
            }

            // A pending upload time means a later attempt is already due, so this call only
            // reschedules it.
            if (lastUploadTime > 0) {
                scheduleUpload();
                return;
            }
            getScheduler().aUM();
            if (pendingIdsBackup != null) {
                getLogger().PRN.aux("Uploading requested multiple times");
                return;
            }

            cOP_2 helper = appFlags;
            requireInitialized(helper);
            if (!helper.cOP()) {
                getLogger().PRN.aux("Network not connected, ignoring upload request");
                scheduleUpload();
                return;
            }

            long currentTime = getClock().currentTimeMillis();

            int maxBatches = getFlags().getInt(null, ConfigKeys.UPLOAD_BATCH_COUNT);
            getFlags();
            long batchCutoff = currentTime - ConfigKeys.UPLOAD_BATCH_DELAY.get(null).longValue();
            // processBatch does the work; the loop stops once it returns false.
            for (int i = 0; i < maxBatches && processBatch(null, batchCutoff); i++) {
            }

            long lastAttempt = appDataManager.lastUploadAttempt.get();
            if (lastAttempt != 0) {
                getLogger().pRN.Aux("Uploading events. Elapsed time since last upload attempt (ms)", Math.abs(currentTime - lastAttempt));
            }

            AppDatabase queueDb = database;
            requireInitialized(queueDb);
            String appId = queueDb.getQueuedAppId();
            if (!TextUtils.isEmpty(appId)) {
                // -1 means the newest raw_events rowid has not been read yet. It is loaded once
                // and kept until no app has queued data.
                if (lastEventTimestamp == -1) {
                    AppDatabase rawEventsDb = database;
                    requireInitialized(rawEventsDb);
                    try {
                        rows = rawEventsDb.getDatabase().rawQuery("select rowid from raw_events order by rowid desc limit 1;", null);
                        if (rows.moveToFirst()) {
                            lastEventTimestamp = rows.getLong(0);
                        }
                    } catch (SQLiteException e) {
                        ((CoB_2) rawEventsDb.NUT).COZ().NUL.Aux("Error querying raw events", e);
                    } finally {
                        if (rows != null) {
                            rows.close();
                        }
                    }
                }

                int maxBundles = getFlags().getInt(appId, ConfigKeys.MAX_BUNDLES_PER_UPLOAD);

                // Negative settings are clamped to 0. Both limits must be positive for the query
                // below.
                int maxSize = Math.max(0, getFlags().getInt(appId, ConfigKeys.MAX_UPLOAD_BYTES));

                AppDatabase bundleDb = this.database;
                requireInitialized(bundleDb);
                bundleDb.aUM();
                bundleDb.AUK();
                com.google.android.gms.common.internal.CoY_2.aux(maxBundles > 0);
                com.google.android.gms.common.internal.CoY_2.aux(maxSize > 0);
                com.google.android.gms.common.internal.CoY_2.auX(appId);
                List<Pair<BundleProto, Long>> bundles;
                Cursor queue = null;
                try {
                    // Rows are read in rowid order, so the oldest queued bundles go first, capped
                    // at maxBundles rows.
                    queue = bundleDb.getDatabase().query(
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
                        ArrayList<Pair<BundleProto, Long>> loaded = new ArrayList<>();
                        int totalSize = 0;
                        do {
                            long rowId = queue.getLong(0);
                            try {
                                byte[] compressed = queue.getBlob(1);
                                NuE_2 bundleUtils = bundleDb.controller.eventUtils;
                                requireInitialized(bundleUtils);
                                byte[] data;
                                // Queued bundles are stored gzip-compressed.
                                try {
                                    ByteArrayInputStream input = new ByteArrayInputStream(compressed);
                                    GZIPInputStream gzipInput = new GZIPInputStream(input);
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    while (true) {
                                        int read = gzipInput.read(buffer);
                                        // A return of -1 marks the end of the stream. This read
                                        // never returns 0 because the buffer is not empty.
                                        if (read <= 0) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                    }
                                    gzipInput.close();
                                    input.close();
                                    data = output.toByteArray();
                                } catch (IOException e) {
                                    ((CoB_2) bundleUtils.NUT).COZ().CoB().Aux("Failed to ungzip content", e);
                                    // Rethrown so the outer catch skips this row and moves on to
                                    // the next one.
                                    throw e;
                                }

                                // The first bundle is always taken, even if it alone exceeds
                                // maxSize. After that, a bundle that would push the total past
                                // maxSize ends the batch. For example, with maxSize 1000 and sizes
                                // 600, 300 and 200, the first two are taken (900) and the third
                                // would reach 1100, so it is left for a later pass.
                                if (!loaded.isEmpty() && data.length + totalSize > maxSize) {
                                    break;
                                }
                                BundleProtoBuilder builder;
                                try {
                                    builder = NuE_2.pRn(BundleProto.newBuilder(), data);
                                } catch (IOException e) {
                                    ((CoB_2) bundleDb.NUT).COZ().CoB()
                                            .aUx("Failed to merge queued bundle. appId",
                                                    com.google.android.gms.measurement.internal.CoY_2.nUR(appId), e);
                                    // Inside do-while, continue still evaluates the loop
                                    // condition, so the cursor advances past the unreadable row.
                                    continue;
                                }
                                // A NULL retry_count leaves the builder's retry count unset.
                                if (!queue.isNull(2)) {
                                    builder.setRetryCount(queue.getInt(2));
                                }
                                totalSize += data.length;
                                loaded.add(Pair.create((BundleProto) builder.build(), Long.valueOf(rowId)));
                            } catch (IOException e) {
                                ((CoB_2) bundleDb.NUT).COZ().CoB()
                                        .aUx("Failed to unzip queued bundle. appId",
                                                com.google.android.gms.measurement.internal.CoY_2.nUR(appId), e);
                            }
                        } while (queue.moveToNext() && totalSize <= maxSize);

                        bundles = loaded;
                    }
                } catch (SQLiteException e) {
                    ((CoB_2) bundleDb.NUT).COZ().CoB()
                            .aUx("Error querying bundles. appId",
                                    com.google.android.gms.measurement.internal.CoY_2.nUR(appId), e);
                    bundles = Collections.emptyList();
                } finally {
                    if (queue != null) {
                        queue.close();
                    }
                }

                List<Pair<BundleProto, Long>> uploadBundles = bundles;
                if (!bundles.isEmpty()) {
                    // Group filtering only happens when ad storage is granted. Without that
                    // consent, all loaded bundles go in one batch.
                    if (getConsentSettings(appId).isAdStorageGranted()) {
                        // Only send the leading bundles that share the first group id found.
                        String groupId = null;
                        Iterator<Pair<BundleProto, Long>> iterator = bundles.iterator();
                        while (iterator.hasNext()) {
                            BundleProto bundle = iterator.next().first;
                            if (!TextUtils.isEmpty(bundle.getGroupId())) {
                                groupId = bundle.getGroupId();
                                break;
                            }
                        }
                        if (groupId != null) {
                            for (int i1 = 0; i1 < uploadBundles.size(); i1++) {
                                BundleProto bundle = uploadBundles.get(i1).first;
                                // Bundles with an empty group id never end the run. The list is
                                // cut at the first bundle with a different non-empty id. For
                                // example, ids A, "", A, B give the first three bundles.
                                if (!TextUtils.isEmpty(bundle.getGroupId()) && !bundle.getGroupId().equals(groupId)) {
                                    uploadBundles = uploadBundles.subList(0, i1);
                                    break;
                                }
                            }
                        }
                    }

                    BatchProtoBuilder batchBuilder = BatchProto.newBuilder();
                    int count = uploadBundles.size();
                    ArrayList<Long> rowIds = new ArrayList<>(uploadBundles.size());
                    // The device id is kept only when the consent check is enabled for the app and
                    // ad storage is granted.
                    boolean keepDeviceId = getFlags().isConsentCheckEnabled(appId) && getConsentSettings(appId).isAdStorageGranted();
                    boolean adStorageGranted = getConsentSettings(appId).isAdStorageGranted();
                    boolean analyticsStorageGranted = getConsentSettings(appId).isAnalyticsStorageGranted();
                    for (int index = 0; index < count; index++) {
                        BundleProtoBuilder builder = uploadBundles.get(index).first.toBuilder();
                        rowIds.add(uploadBundles.get(index).second);
                        getFlags().getVersion();
                        builder.resetUploadFields();
                        builder.setUploadTimestamp(currentTime);
                        Objects.requireNonNull(appService);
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
                        // The checksum covers the bundle after the consent fields are cleared and
                        // the upload fields are set, so those steps must come first.
                        if (getFlags().getBoolean(appId, ConfigKeys.BUNDLE_CHECKSUM)) {
                            byte[] bundleBytes = builder.build().toByteArray();
                            NuE_2 utils = this.eventUtils;
                            requireInitialized(utils);
                            builder.setChecksum(utils.nUH(bundleBytes));
                        }
                        batchBuilder.addBundles(builder);
                    }
                    String dataDump = null;
                    // Level 2 is Log.VERBOSE. The readable dump is built only when verbose logging
                    // is on.
                    if (Log.isLoggable(getLogger().NuU(), 2)) {
                        NuE_2 utils = this.eventUtils;
                        requireInitialized(utils);
                        dataDump = utils.PRn(batchBuilder.build());
                    }
                    requireInitialized(this.eventUtils);

                    byte[] payload = batchBuilder.build().toByteArray();

                    getFlags();
                    String uploadUrl = ConfigKeys.UPLOAD_URL.get(null);
                    try {
                        // If parsing fails, nothing has been marked in progress yet, so the queued
                        // rows stay and can be retried.
                        URL url = new URL(uploadUrl);
                        com.google.android.gms.common.internal.CoY_2.aux(!rowIds.isEmpty());
                        if (this.pendingIdsBackup != null) {
                            getLogger().CoB().aux("Set uploading progress before finishing the previous upload");
                        } else {
                            // Records the row ids of the batch being sent. Its non-null state is
                            // what blocks a second upload until this one finishes.
                            this.pendingIdsBackup = new ArrayList<>(rowIds);
                        }
                        this.appDataManager.uploadTimestamp.set(currentTime);
                        String uploadAppId = count > 0 ? batchBuilder.getFirstBundle().getAppId() : "?";
                        getLogger().cOC().AUZ("Uploading data. app, uncompressed size, data", uploadAppId, payload.length, dataDump);
                        // Keeps stopUploading from stopping services while the network request is
                        // outstanding.
                        this.needsRefresh = true;
                        cOP_2 uploader = this.appFlags;
                        requireInitialized(uploader);
                        androidx.appcompat.widget.cOC_2 callback = new androidx.appcompat.widget.cOC_2(this, appId);
                        uploader.aUM();
                        uploader.AUK();
                        com.google.android.gms.common.internal.CoY_2.AUK(url);
                        com.google.android.gms.common.internal.CoY_2.AUK(payload);
                        com.google.android.gms.common.internal.CoY_2.AUK(callback);
                        ((CoB_2) uploader.NUT).AUZ().cOC(new UploadTask(uploader, appId, url, payload, null, callback));

                    } catch (MalformedURLException e) {
                        getLogger().CoB().aUx("Failed to parse upload URL. Not uploading. appId",
                                com.google.android.gms.measurement.internal.CoY_2.nUR(appId), uploadUrl
                        );

                    }
                }

            } else {
                // No app has queued bundles, so the cached raw_events rowid is dropped and read
                // again on the next pass.
                lastEventTimestamp = -1L;
                AppDatabase configDb = this.database;
                requireInitialized(configDb);
                getFlags();
                // Configs fetched before this point have outlived the cache window.
                long expiryTime = currentTime - ConfigValues.getConfigCacheMillis();
                configDb.aUM();
                configDb.AUK();
                String expiredAppId = null;
                try {
                    // Picks one app that has raw events and an expired config. The app whose last
                    // failed fetch is oldest goes first.
                    rows = configDb.getDatabase().rawQuery(
                            "select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;",
                            new String[]{String.valueOf(expiryTime)});
                    if (!rows.moveToFirst()) {
                        ((CoB_2) configDb.NUT).COZ().PRN.aux("No expired configs for apps with pending events");
                    } else {
                        expiredAppId = rows.getString(0);
                    }
                } catch (SQLiteException e) {
                    ((CoB_2) configDb.NUT).COZ().NUL.Aux("Error selecting expired configs", e);
                } finally {
                    if (rows != null) {
                        rows.close();
                    }
                }

                if (!TextUtils.isEmpty(expiredAppId)) {
                    AppDatabase metadataDb = this.database;
                    requireInitialized(metadataDb);
                    AppMetadata metadata = metadataDb.getAppMetadata(expiredAppId);
                    if (metadata != null) {
                        fetchConfig(metadata);
                    }
                }
            }
        } finally {
            storageLocked = false;
            stopUploading();
        }
    }

    /**
     * Returns the current upload day, shifted by a stored random offset.
     */
    public final long getUploadDay() {
        long currentTimeMillis = getClock().currentTimeMillis();
        AppDataManager dataManager = appDataManager;
        dataManager.AUK();
        dataManager.aUM();
        // 0 means no offset is stored yet. The new offset is in the range 1 to 86,400,000 ms, one
        // day at most, so it is never stored as 0.
        long offset = dataManager.dayOffset.get();
        if (offset == 0) {
            offset = ((CoB_2) dataManager.NUT).NUL().NuE().nextInt(86400000) + 1L;
            dataManager.dayOffset.set(offset);
        }
        // Whole days since the epoch, moved by the offset. For example, a 43,200,000 ms (12 h)
        // offset makes the day number change at 12:00 UTC instead of midnight.
        return ((currentTimeMillis + offset) / 1000) / 60 / 60 / 24;
    }

    public final boolean hasEventPayload(AppRegistration registration) {
        FeatureFlags.ensureLoaded();
        // optionalId counts toward a payload only when this flag is on for the app.
        if (getFlags().getBoolean(registration.appId, ConfigKeys.CHECK_OPTIONAL_ID)) {
            return !TextUtils.isEmpty(registration.primaryId) || !TextUtils.isEmpty(registration.optionalId) || !TextUtils.isEmpty(registration.backupId);
        }
        return !TextUtils.isEmpty(registration.primaryId) || !TextUtils.isEmpty(registration.backupId);
    }

}
