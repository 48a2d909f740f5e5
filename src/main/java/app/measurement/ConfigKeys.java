/*
 * Declares every measurement setting as a typed Flag constant, and reads the app's manifest
 * meta-data into a string map. The Java type of each default decides how Flag.parse reads a remote
 * config string for that setting. The constants are static and immutable, so any component can
 * pass one to a config lookup without holding state here.
 */
package app.measurement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The measurement settings the engine reads, with their defaults. */
public final class ConfigKeys {
    /**
     * Private so the class stays a holder of static members and is never instantiated.
     */
    private ConfigKeys() {
    }

    /**
     * Flag.parse returns a remote value for these String settings unchanged. Only Flag.get may
     * replace their default with a system property, so callers that read them with no override go
     * through that lookup.
     */
    public static final Flag<String> CONFIG_URL_SCHEME = new Flag<>("measurement.config.url_scheme", "http");
    public static final Flag<String> CONFIG_URL_AUTHORITY = new Flag<>("measurement.config.url_authority", "127.0.0.1:8080");
    public static final Flag<String> UPLOAD_URL = new Flag<>("measurement.upload.url", "http://127.0.0.1:8080/upload");
    /**
     * The L suffix on every Long default matters: it makes defaultValue a Long, so Flag.parse
     * reads remote values with Long.valueOf. Without it the default would be an Integer, and a
     * remote value above Integer.MAX_VALUE would fail to parse and fall back to the default.
     */
    public static final Flag<Long> CONFIG_REFRESH_INTERVAL = new Flag<>("measurement.config.cache_time", 86_400_000L);
    public static final Flag<Long> UPLOAD_INTERVAL = new Flag<>("measurement.upload.interval", 3_600_000L);
    public static final Flag<Long> DEBUG_UPLOAD_INTERVAL = new Flag<>("measurement.upload.debug_upload_interval", 1_000L);
    public static final Flag<Long> REALTIME_UPLOAD_INTERVAL = new Flag<>("measurement.upload.realtime_upload_interval", 10_000L);
    /**
     * Has the same 3_600_000 default as UPLOAD_INTERVAL but its own key, so a remote config can
     * change one without the other.
     */
    public static final Flag<Long> STANDARD_UPLOAD_INTERVAL = new Flag<>("measurement.upload.window_interval", 3_600_000L);
    /**
     * Integer settings parse with Integer.valueOf. A remote value that is not a whole number in
     * int range, such as "6.5", throws inside Flag.parse and yields the default 6.
     */
    public static final Flag<Integer> UPLOAD_RETRY_COUNT = new Flag<>("measurement.upload.retry_count", 6);
    public static final Flag<Long> UPLOAD_RETRY_TIME = new Flag<>("measurement.upload.retry_time", 1_800_000L);
    /**
     * Its default of 43_200_000 is half the 86_400_000 used above and 24 times UPLOAD_RETRY_TIME's
     * 1_800_000.
     */
    public static final Flag<Long> UPLOAD_BACKOFF_TIME = new Flag<>("measurement.upload.backoff_period", 43_200_000L);
    public static final Flag<Long> INITIAL_UPLOAD_DELAY = new Flag<>("measurement.upload.initial_upload_delay_time", 15_000L);
    public static final Flag<Long> MAX_HANDLER_DELAY = new Flag<>("measurement.upload.max_handler_delay", 60_000L);
    public static final Flag<Long> ALARM_REPEAT_INTERVAL = new Flag<>("measurement.alarm_manager.minimum_interval", 60_000L);
    public static final Flag<Long> UPLOAD_BATCH_DELAY = new Flag<>("measurement.upload.config_max_age", 86_400_000L);
    public static final Flag<Integer> MAX_EVENTS_PER_DAY = new Flag<>("measurement.upload.max_events_per_day", 100_000);
    /**
     * Defaults to half of MAX_EVENTS_PER_DAY's 100_000. Nothing here ties the two together, so a
     * remote value for one does not scale the other.
     */
    public static final Flag<Integer> MAX_PUBLIC_EVENTS = new Flag<>("measurement.upload.max_public_events_per_day", 50_000);
    public static final Flag<Integer> MAX_EXPERIMENT_IDS = new Flag<>("measurement.upload.max_experiment_ids", 50);
    public static final Flag<Integer> UPLOAD_BATCH_COUNT = new Flag<>("measurement.upload.max_batch_size", 100);
    public static final Flag<Integer> MAX_BUNDLES_PER_UPLOAD = new Flag<>("measurement.upload.max_bundles", 100);
    public static final Flag<Integer> MAX_UPLOAD_BYTES = new Flag<>("measurement.upload.max_bundle_size", 65_536);
    public static final Flag<Integer> MAX_RAW_EVENTS = new Flag<>("measurement.upload.max_events_per_bundle", 1_000);
    public static final Flag<Integer> MAX_REALTIME_EVENTS_PER_DAY = new Flag<>("measurement.upload.max_realtime_events_per_day", 10);
    public static final Flag<Integer> MAX_CONVERSION_COUNT = new Flag<>("measurement.upload.max_conversions_per_day", 10);
    public static final Flag<Integer> MAX_ERROR_EVENTS = new Flag<>("measurement.upload.max_error_events_per_day", 1_000);
    public static final Flag<Integer> MAX_CURRENCY_TRACKED = new Flag<>("measurement.upload.max_currency_tracked", 4);
    public static final Flag<Integer> MAX_EVENTS_STORED = new Flag<>("measurement.upload.max_event_name_cardinality", 500);
    public static final Flag<Integer> MAX_AUDIENCE_FILTER_VALUES = new Flag<>("measurement.upload.max_audience_filter_values", 2_000);
    /**
     * Boolean settings accept "1" or any casing of "true" as true. Every other string, such as "0"
     * or "yes", reads as false rather than falling back to the default shown here.
     */
    public static final Flag<Boolean> EES_ENABLED = new Flag<>("measurement.ees.enabled", false);
    public static final Flag<Boolean> STORE_CONFIG_VERSION = new Flag<>("measurement.config.store_version", true);
    public static final Flag<Boolean> CONFIG_BY_APP_ID = new Flag<>("measurement.config.by_app_instance_id", false);
    public static final Flag<Boolean> RUNTIME_VERSION = new Flag<>("measurement.config.runtime_version", false);
    /**
     * A Boolean setting whose default is true, like this one, is turned off by any unrecognized
     * remote string, because such strings parse to false without an exception.
     */
    public static final Flag<Boolean> LOCK_CHECK = new Flag<>("measurement.storage.lock_check", true);
    public static final Flag<Boolean> UPGRADE_TRUNCATE = new Flag<>("measurement.storage.upgrade_truncate", false);
    public static final Flag<Boolean> TRACK_EVENTS_FLAG = new Flag<>("measurement.upload.track_events", true);
    public static final Flag<Boolean> LOG_EVENTS_FLAG = new Flag<>("measurement.upload.log_events", true);
    public static final Flag<Boolean> IGNORE_AD_ID_SETTING = new Flag<>("measurement.ad_id.ignore_setting", false);
    public static final Flag<Boolean> FIRST_OPEN_EVENT_ENABLED = new Flag<>("measurement.first_open.enabled", true);
    public static final Flag<Boolean> FIRST_OPEN_UPDATE_ENABLED = new Flag<>("measurement.first_open.update_enabled", true);
    public static final Flag<Boolean> ENGAGEMENT_TIME_ENABLED = new Flag<>("measurement.engagement_time.enabled", true);
    public static final Flag<Boolean> RESET_ON_ID_CHANGE = new Flag<>("measurement.reset_on_id_change", true);
    public static final Flag<Boolean> EXTRA_TOKEN_ENABLED = new Flag<>("measurement.extra_token.enabled", false);
    public static final Flag<Boolean> ENABLE_REGION = new Flag<>("measurement.region.enabled", false);
    public static final Flag<Boolean> ENABLE_PRIORITY = new Flag<>("measurement.priority.enabled", false);
    public static final Flag<Boolean> DELETE_LAIR_ON_ID = new Flag<>("measurement.delete_lair_on_id_change", true);
    public static final Flag<Boolean> CHECK_OPTIONAL_ID = new Flag<>("measurement.optional_id.check", false);
    public static final Flag<Boolean> BUNDLE_CHECKSUM = new Flag<>("measurement.upload.bundle_checksum", false);
    public static final Flag<Boolean> AB_EXPERIMENT_ENABLED = new Flag<>("measurement.ab_experiment.enabled", false);
    public static final Flag<Integer> MAX_EVENT_PARAMS = new Flag<>("measurement.upload.max_event_parameters", 100);
    public static final Flag<Integer> MAX_EVENT_NAMES = new Flag<>("measurement.upload.max_event_names", 500);
    public static final Flag<Boolean> EVENT_SAMPLING_ENABLED = new Flag<>("measurement.upload.event_sampling_enabled", true);
    public static final Flag<Boolean> CONSENT_CHECK_ENABLED = new Flag<>("measurement.consent.check_enabled", true);
    public static final Flag<Boolean> EVENT_PARAM_CHECK = new Flag<>("measurement.event_param_check", false);
    public static final Flag<Boolean> EXTRA_APP_FIELD = new Flag<>("measurement.extra_app_field", false);
    public static final Flag<Boolean> DEDUPLICATE_TIMESTAMPS = new Flag<>("measurement.audience.dedupe_event_timestamps", true);
    /** Bundles whose times lie further than this from now are not uploaded. */
    public static final Flag<Long> MAX_UPLOAD_TIME_SPAN = new Flag<>("measurement.upload.max_time_span", 2_419_200_000L);

    /** The app's manifest meta-data as strings; null when there is none. */
    public static Map<String, String> readMap(Context context) {
        // Only NameNotFoundException is caught; it is raised when the package manager does not
        // know this app's own package name. Any other exception from the lookup reaches the
        // caller.
        try {
            // GET_META_DATA is needed: without it the returned info's metaData is not filled in,
            // and the method would always report none.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            // A fresh map is built on each call, so callers may change it freely. An app whose
            // meta-data block has no entries gets an empty map, not null.
            Map<String, String> values = new HashMap<>();
            for (String key : metaData.keySet()) {
                // String.valueOf turns every value into text: an int 5 becomes "5", a boolean
                // becomes "true" or "false", and a null value becomes the text "null", so no key
                // is dropped.
                values.put(key, String.valueOf(metaData.get(key)));
            }
            return values;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
