/*
 * Holds one app's stored values as public fields, set through setters that each call change() with
 * the old and the new value before assigning. The comparison goes through Objects.equals, so dirty
 * becomes true only on a real change, and nothing in this class ever sets it back to false.
 * Getters return the fields directly, so a caller can also write a field without raising dirty.
 * hasAdPersonalizationSignal derives a yes/no answer from the nullable npaConsent.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementHub;

import java.util.List;
import java.util.Objects;

/**
 * What the engine keeps of an app (a row of table apps). A setter that changes a value raises dirty, and
 * only a dirty record is written.
 */
public final class AppMetadata {
    public final MeasurementHub owner;
    public final MeasurementHub service;
    public final MeasurementHub services;
    public boolean dirty;
    public String measurementId;
    /**
     * Three states: null means no consent is stored, and hasAdPersonalizationSignal returns true
     * only for Boolean.TRUE, so null and FALSE both give false.
     */
    public Boolean npaConsent;
    /**
     * The only field with no setter; it is fixed at construction and is also what getPackageName
     * returns.
     */
    public final String appId;
    public String appInstanceId;
    public String gmpAppId;
    public long gmpAppIdTime;
    public String appVersion;
    /**
     * Starts at Long.MIN_VALUE, the same unset marker AppRegistration uses, so a new record reads
     * as unset rather than as version 0; installSource below starts the same way.
     */
    public long versionCode = Long.MIN_VALUE;
    public String appStore;
    public long gmpVersion;
    public long installSource = Long.MIN_VALUE;
    public String installerPackage;
    public long certificateHash;
    /**
     * Both enabled flags start true, so a new record counts as enabled until a setter stores
     * false.
     */
    public boolean measurementEnabled = true;
    public String firebaseInstanceId;
    public boolean adIdEnabled = true;
    public long measurementFlags;
    public long configVersion;
    public String extraToken;
    public boolean firstOpen;
    public String gaId;
    public String platform;
    public long lastCall;
    public long lastUpdate;
    public long fetchCount;
    public long configFetchedTime;
    public long configFailedTime;
    /** Start and end of the last bundle made. */
    public long bundleStart;
    public long bundleEnd;
    public long launchCount;
    public String backupId;
    public List<String> safelistedEvents;

    /**
     * All three hub fields point at the same hub. dirty starts false, so a freshly built record
     * stays unwritten until some setter stores a different value.
     */
    public AppMetadata(MeasurementHub hub, String appId) {
        this.owner = hub;
        this.service = hub;
        this.services = hub;
        this.appId = appId;
    }

    /**
     * Primitives arrive boxed, and Objects.equals accepts null on either side. The |= keeps dirty
     * true once set, so a later setter that stores an equal value does not clear it. Example:
     * versionCode is Long.MIN_VALUE and setAppVersionCode(5) raises dirty; a second
     * setAppVersionCode(5) leaves dirty unchanged.
     */
    private void change(Object from, Object to) {
        dirty |= !Objects.equals(from, to);
    }

    public String getAppId() { return appId; }
    public String getPackageName() { return appId; }

    public String getAppInstanceId() { return appInstanceId; }
    /**
     * change() must run before the assignment, because it compares against the old value;
     * assigning first would always compare equal and never raise dirty.
     */
    public void setAppInstanceId(String v) { change(appInstanceId, v); appInstanceId = v; }

    public void setMeasurementId(String v) { change(measurementId, v); measurementId = v; }

    public String getGmpAppId() { return gmpAppId; }
    public void setGmpAppId(String v) { change(gmpAppId, v); gmpAppId = v; }
    public void setGmpAppIdTime(long v) { change(gmpAppIdTime, v); gmpAppIdTime = v; }

    /** The version name. */
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String v) { change(appVersion, v); appVersion = v; }

    public long getAppVersionCode() { return versionCode; }
    public void setAppVersionCode(long v) { change(versionCode, v); versionCode = v; }

    /** The store the app came from. */
    public String getAppStore() { return appStore; }
    public void setAppStore(String v) { change(appStore, v); appStore = v; }

    /** The SDK version of the app. */
    public long getGmpVersion() { return gmpVersion; }
    public void setGmpVersion(long v) { change(gmpVersion, v); gmpVersion = v; }

    /** Where the app was installed from. */
    public long getInstallSource() { return installSource; }
    public void setInstallSource(long v) { change(installSource, v); installSource = v; }
    public void setInstallerPackage(String v) { change(installerPackage, v); installerPackage = v; }

    /** The signing certificate hash. */
    public long getCertificateHash() { return certificateHash; }
    public void setCertificateHash(long v) { change(certificateHash, v); certificateHash = v; }

    public boolean isMeasurementEnabled() { return measurementEnabled; }
    public void setMeasurementEnabled(boolean v) { change(measurementEnabled, v); measurementEnabled = v; }

    /** The Firebase instance id. */
    public String getFirebaseInstanceId() { return firebaseInstanceId; }
    public void setFirebaseInstanceId(String v) { change(firebaseInstanceId, v); firebaseInstanceId = v; }

    /** Whether the ad id may be collected. */
    public boolean isAdsEnabled() { return adIdEnabled; }
    public void setAdIdEnabled(boolean v) { change(adIdEnabled, v); adIdEnabled = v; }

    public void setMeasurementFlags(long v) { change(measurementFlags, v); measurementFlags = v; }

    /** The config version the app registered with. */
    public long getConfigVersion() { return configVersion; }
    public void setConfigVersion(long v) { change(configVersion, v); configVersion = v; }

    public void setExtraToken(String v) { change(extraToken, v); extraToken = v; }
    public void setFirstOpen(boolean v) { change(firstOpen, v); firstOpen = v; }
    public void setGaId(String v) { change(gaId, v); gaId = v; }
    public void setPlatform(String v) { change(platform, v); platform = v; }
    public void setLastCall(long v) { change(lastCall, v); lastCall = v; }
    public void setLastUpdate(long v) { change(lastUpdate, v); lastUpdate = v; }
    public void setFetchCount(long v) { change(fetchCount, v); fetchCount = v; }

    public long getConfigFetchedTime() { return configFetchedTime; }
    public void setConfigFetchedTime(long v) { change(configFetchedTime, v); configFetchedTime = v; }
    public long getConfigFailedTime() { return configFailedTime; }
    public void setConfigFailedTime(long v) { change(configFailedTime, v); configFailedTime = v; }

    /** Start of the last bundle made. */
    public long getBundleStart() { return bundleStart; }
    public void setBundleStart(long v) { change(bundleStart, v); bundleStart = v; }
    /** End of the last bundle made. */
    public long getBundleEnd() { return bundleEnd; }
    public void setBundleEnd(long v) { change(bundleEnd, v); bundleEnd = v; }

    /** Bundles made so far. */
    public long getBundleCount() { return launchCount; }
    /**
     * Sets dirty without calling change(), since an increment always alters the value.
     */
    public void incrementBundleCount() { dirty = true; launchCount++; }

    /** The second GMP id of the app. */
    public String getBackupId() { return backupId; }

    /** The only events the app logs; null for all. */
    public List<String> getSafelistedEvents() { return safelistedEvents; }

    /** Ad personalization follows the stored _npa consent. */
    public boolean hasAdPersonalizationSignal() { return npaConsent != null && npaConsent; }
}
