/*
 * Parses, merges and queries an app's two storage consents. Each side is a tri-state Boolean so
 * that unset can be told apart from denied when settings are merged, while every query treats
 * unset as granted. Instances are immutable: merge and withDefaults build new ones.
 */
package app.measurement;

/**
 * An app's storage consent, stored as "G1" followed by one character for ad storage and one for
 * analytics storage: '1' granted, '0' denied, none or '-' unset. Unset counts as granted.
 */
public final class ConsentSettings {
    private final Boolean adStorage;
    private final Boolean analyticsStorage;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    /**
     * Anything not starting with "G1", null included, gives both sides unset. "G110" gives ad
     * granted and analytics denied, and "G1" alone gives both unset.
     */
    public static ConsentSettings parse(String state) {
        if (state == null || !state.startsWith("G1")) {
            return new ConsentSettings(null, null);
        }
        return new ConsentSettings(read(state, 2), read(state, 3));
    }

    public static ConsentSettings fromString(String state) {
        return parse(state);
    }

    private static Boolean read(String state, int index) {
        // Positions past the end read as '-', so short strings never throw. Any character other
        // than '1' or '0' also reads as unset.
        char c = index < state.length() ? state.charAt(index) : '-';
        return c == '1' ? Boolean.TRUE : c == '0' ? Boolean.FALSE : null;
    }

    private static char write(Boolean value) {
        return value == null ? '-' : value ? '1' : '0';
    }

    /**
     * The result is always four characters long: parsing "G1" and serializing it yields "G1--".
     */
    public String serialize() {
        return "G1" + write(adStorage) + write(analyticsStorage);
    }

    public String getState() {
        return serialize();
    }

    public String toConsentString() {
        return serialize();
    }

    /** These settings with the ones other sets put in their place. */
    public ConsentSettings merge(ConsentSettings other) {
        // A field set in other wins, and an unset one keeps this object's value: ad false merged
        // with other's (null, true) gives (false, true).
        return new ConsentSettings(other.adStorage != null ? other.adStorage : adStorage,
                other.analyticsStorage != null ? other.analyticsStorage : analyticsStorage);
    }

    /** These settings with the unset ones taken from defaults. */
    public ConsentSettings withDefaults(ConsentSettings defaults) {
        // The roles are swapped relative to merge, so this object's set values win: (null, false)
        // with defaults (true, true) gives (true, false).
        return defaults.merge(this);
    }

    public boolean isAdStorageGranted() {
        return adStorage == null || adStorage;
    }

    public boolean allowsAdStorage() {
        return isAdStorageGranted();
    }

    public boolean isAnalyticsStorageGranted() {
        return analyticsStorage == null || analyticsStorage;
    }

    public boolean allowsAnalyticsStorage() {
        return isAnalyticsStorageGranted();
    }

    /** An app instance id may be made and sent only with analytics storage. */
    public boolean allowsInstanceId() {
        return isAnalyticsStorageGranted();
    }

    public boolean hasDescription() {
        return isAnalyticsStorageGranted();
    }

    /**
     * Returns false only when both sides are explicitly denied.
     */
    public boolean isAnyGranted() {
        return isAdStorageGranted() || isAnalyticsStorageGranted();
    }
}
