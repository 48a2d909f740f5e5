/*
 * Keeps the engine's times as named long preferences in one private SharedPreferences file, opened
 * in onInitialize(), and answers id queries. Each LongPref reads and writes its key through the
 * enclosing manager's preferences, so none may be used before onInitialize() runs. The id methods
 * chain: getAppInstanceId asks getMeasurementId, which takes the first half of getAdvertisingId.
 */
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

/**
 * The engine's stored times and ids (SharedPreferences "com.google.android.gms.measurement.prefs"): first
 * start, last upload attempt, success and failure, config fetch failure and backoff, the upload-day
 * offset; and the device's advertising id, of which this device has none.
 */
public final class AppDataManager extends BaseConfigComponent {
    public final LongPref initTime = new LongPref("first_open_time");
    public final LongPref lastUploadAttempt = new LongPref("last_upload_attempt");
    public final LongPref lastUploadSuccess = new LongPref("last_upload");
    public final LongPref lastUploadFailure = new LongPref("last_failed_upload");
    public final LongPref lastConfigFailure = new LongPref("last_config_failure");
    public final LongPref lastConfigBackoff = new LongPref("last_config_backoff");
    public final LongPref dayOffset = new LongPref("day_offset");
    private SharedPreferences preferences;

    public AppDataManager(AppDataController controller) {
        super(controller);
    }

    @Override
    protected void onInitialize() {
        preferences = controller.hub.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    /** One long preference; 0 when unset. */
    public final class LongPref {
        private final String key;

        LongPref(String key) {
            this.key = key;
        }

        public long get() {
            // An unset key reads as 0, so callers cannot tell a stored 0 from no value.
            return preferences.getLong(key, 0L);
        }

        public void set(long value) {
            // apply() updates the in-memory value at once and writes to disk in the background.
            preferences.edit().putLong(key, value).apply();
        }
    }

    /** The advertising id and whether ad tracking is limited; null where no provider is installed. */
    public Pair<String, Boolean> getAdvertisingId(String appId, ConsentSettings consent) {
        // Always returns a null id with tracking not limited; appId and consent are not read.
        return new Pair<>(null, Boolean.FALSE);
    }

    public String getMeasurementId(String appId) {
        return getAdvertisingId(appId, null).first;
    }

    public String getAppInstanceId(String appId) {
        return getMeasurementId(appId);
    }
}
