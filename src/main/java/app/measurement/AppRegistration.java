/*
 * Carries the values an app registers with, as 22 final fields set in constructor order plus a few
 * mutable fields assigned afterwards. The constructor is purely positional, and several
 * neighbouring parameters share a type (long, boolean, String), so swapping two of them still
 * compiles. The unset markers listed above must be passed explicitly, because the constructor
 * applies no defaults of its own. safelistedEvents is stored as the caller's own list reference,
 * so later changes to that list show through this object.
 */
package app.measurement;

import java.util.List;

/**
 * An app as it registers with the engine (and as it is rebuilt from its AppMetadata). A versionCode or
 * installSource of Long.MIN_VALUE, a gmpVersion of 0 and null strings mean unset.
 */
public final class AppRegistration {
    public final String appId;
    public final String gmpAppId;
    public final String appVersion;
    public final long versionCode;
    public final String appStore;
    public final long gmpVersion;
    public final long installSource;
    public final String installerPackage;
    public final boolean measurementEnabled;
    public final boolean firstOpen;
    public final String firebaseInstanceId;
    public final long certificateHash;
    public final long timestamp;
    public final int appType;
    public final boolean adIdEnabled;
    public final boolean dacEnabled;
    public final String backupId;
    /**
     * A Boolean rather than a boolean, so a missing consent (null) stays distinct from a stored
     * false.
     */
    public final Boolean adConsent;
    public final long configVersion;
    public final List<String> safelistedEvents;
    public final String optionalId;
    public final String consentSettings;
    /**
     * The fields from here down are not set by the constructor. They keep Java defaults (null, 0,
     * false) until assigned, except platform, which starts as "android".
     */
    public String extraToken;
    public long measurementFlags;
    public boolean campaignDetailsEnabled;
    public String gaId;
    public String appKey;
    public boolean adIdReportingEnabled;
    public String platform = "android";

    public AppRegistration(String appId, String gmpAppId, String appVersion, long versionCode, String appStore,
            long gmpVersion, long installSource, String installerPackage, boolean measurementEnabled, boolean firstOpen,
            String firebaseInstanceId, long certificateHash, long timestamp, int appType, boolean adIdEnabled,
            boolean dacEnabled, String backupId, Boolean adConsent, long configVersion, List<String> safelistedEvents,
            String optionalId, String consentSettings) {
        this.appId = appId;
        this.gmpAppId = gmpAppId;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
        this.appStore = appStore;
        this.gmpVersion = gmpVersion;
        this.installSource = installSource;
        this.installerPackage = installerPackage;
        this.measurementEnabled = measurementEnabled;
        this.firstOpen = firstOpen;
        this.firebaseInstanceId = firebaseInstanceId;
        this.certificateHash = certificateHash;
        this.timestamp = timestamp;
        this.appType = appType;
        this.adIdEnabled = adIdEnabled;
        this.dacEnabled = dacEnabled;
        this.backupId = backupId;
        this.adConsent = adConsent;
        this.configVersion = configVersion;
        this.safelistedEvents = safelistedEvents;
        this.optionalId = optionalId;
        this.consentSettings = consentSettings;
    }
}
