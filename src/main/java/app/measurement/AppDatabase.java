/*
 * Stores the engine's per-app state in one SQLite database, opened through a SQLiteOpenHelper
 * built in onInitialize() and created from SCHEMA on first open. Most methods first call
 * checkThread() and ensureActive(), then read or write one table with values bound as arguments.
 * The apps table's metadata columns are derived by reflection from AppMetadata's public fields, so
 * onCreate, getAppMetadata and updateAppMetadata must agree through column(). fillBatch reads raw
 * events into a BatchState and updateMetadata removes them once bundled; the transaction methods
 * let callers group such steps.
 */
package app.measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.text.TextUtils;

import app.config2.Event;
import app.config2.EventBuilder;
import app.config2.Message;
import app.config2.ProtoParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The engine's SQLite store: apps, their user
 * properties, conditional properties, event aggregates, raw events with their bundle metadata, queued
 * bundles, remote config filters and consent. Values go in as parameters.
 */
public final class AppDatabase extends BaseConfigComponent {
    /**
     * File name passed to getDatabasePath, so the database lives in the app's databases folder.
     */
    static final String DATABASE_NAME = "google_app_measurement_local.db";
    /**
     * Cap on properties whose names do not start with an underscore. It is checked only when a new
     * name is stored.
     */
    private static final int MAX_USER_ATTRIBUTES = 25;
    /**
     * Cap on conditional properties per app, underscore names included. It is checked only for new
     * names.
     */
    private static final int MAX_CONDITIONAL_PROPERTIES = 100;
    /**
     * The apps statement holds a %s where onCreate inserts the reflected metadata columns. The
     * other statements run as written.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS apps (app_id TEXT NOT NULL PRIMARY KEY, remote_config BLOB, config_last_modified_time TEXT,"
            + " first_open_count INTEGER NOT NULL DEFAULT 0, day INTEGER NOT NULL DEFAULT 0, daily_events_count INTEGER NOT NULL DEFAULT 0,"
            + " daily_public_events_count INTEGER NOT NULL DEFAULT 0, daily_conversions_count INTEGER NOT NULL DEFAULT 0,"
            + " daily_error_events_count INTEGER NOT NULL DEFAULT 0, daily_realtime_events_count INTEGER NOT NULL DEFAULT 0%s)",
        "CREATE TABLE IF NOT EXISTS events (app_id TEXT NOT NULL, name TEXT NOT NULL, lifetime_count INTEGER NOT NULL,"
            + " current_bundle_count INTEGER NOT NULL, last_bundled_day INTEGER NOT NULL, last_fire_timestamp INTEGER NOT NULL,"
            + " last_bundled_timestamp INTEGER NOT NULL, last_sampled_day INTEGER, last_sampling_rate INTEGER, last_exempt_from_sampling INTEGER,"
            + " current_session_count INTEGER, PRIMARY KEY (app_id, name))",
        "CREATE TABLE IF NOT EXISTS user_attributes (app_id TEXT NOT NULL, name TEXT NOT NULL, origin TEXT, set_timestamp INTEGER NOT NULL,"
            + " value BLOB, PRIMARY KEY (app_id, name))",
        "CREATE TABLE IF NOT EXISTS conditional_properties (app_id TEXT NOT NULL, origin TEXT NOT NULL, name TEXT NOT NULL, value BLOB,"
            + " active INTEGER NOT NULL, trigger_event_name TEXT, trigger_timeout INTEGER NOT NULL, timed_out_event BLOB,"
            + " creation_timestamp INTEGER NOT NULL, triggered_event BLOB, triggered_timestamp INTEGER NOT NULL, time_to_live INTEGER NOT NULL,"
            + " expired_event BLOB, PRIMARY KEY (app_id, name))",
        "CREATE TABLE IF NOT EXISTS raw_events (app_id TEXT NOT NULL, name TEXT NOT NULL, timestamp INTEGER NOT NULL,"
            + " metadata_fingerprint INTEGER NOT NULL, data BLOB NOT NULL, realtime INTEGER)",
        "CREATE TABLE IF NOT EXISTS raw_events_metadata (app_id TEXT NOT NULL, metadata_fingerprint INTEGER NOT NULL, metadata BLOB NOT NULL,"
            + " PRIMARY KEY (app_id, metadata_fingerprint))",
        "CREATE TABLE IF NOT EXISTS queue (app_id TEXT NOT NULL, bundle_end_timestamp INTEGER NOT NULL, data BLOB NOT NULL,"
            + " has_realtime INTEGER, retry_count INTEGER)",
        "CREATE TABLE IF NOT EXISTS event_filters (app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER,"
            + " event_name TEXT NOT NULL, session_scoped BOOLEAN, data BLOB NOT NULL, PRIMARY KEY (app_id, event_name, audience_id, filter_id))",
        "CREATE TABLE IF NOT EXISTS property_filters (app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER,"
            + " property_name TEXT NOT NULL, session_scoped BOOLEAN, data BLOB NOT NULL, PRIMARY KEY (app_id, property_name, audience_id, filter_id))",
        "CREATE TABLE IF NOT EXISTS audience_filter_values (app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, current_results BLOB,"
            + " PRIMARY KEY (app_id, audience_id))",
        "CREATE TABLE IF NOT EXISTS consent_settings (app_id TEXT NOT NULL PRIMARY KEY, consent_state TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS main_event_params (app_id TEXT NOT NULL, event_id TEXT NOT NULL, children_to_process INTEGER NOT NULL,"
            + " main_event BLOB NOT NULL, PRIMARY KEY (app_id))",
        "CREATE TABLE IF NOT EXISTS default_event_params (app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id))",
    };
    /**
     * Built in onInitialize(); every database call before that fails on the null helper.
     */
    private SQLiteOpenHelper helper;

    public AppDatabase(AppDataController controller) {
        super(controller);
    }

    @Override
    protected void onInitialize() {
        Context context = service.context;
        // Not in filesDir: filesDir/google_app_measurement.db is the controller's lock and version file.
        helper = new SQLiteOpenHelper(context, context.getDatabasePath(DATABASE_NAME).getPath(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder columns = new StringBuilder();
                for (Field field : metadataFields()) {
                    // String and List fields become TEXT columns, the List ones holding
                    // comma-joined items. Every other field, long or boolean, becomes INTEGER.
                    columns.append(", ").append(column(field)).append(field.getType() == String.class || field.getType() == List.class ? " TEXT" : " INTEGER");
                }
                for (String statement : SCHEMA) {
                    db.execSQL(statement.contains("%s") ? String.format(statement, columns) : statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens the database, creating the schema on first use. */
    public void prepare() {
        // getDatabase() opens the file and, on first use, runs onCreate, so preparing early keeps
        // that work out of later calls.
        checkThread();
        ensureActive();
        getDatabase();
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper caches the open database, so repeated calls share one connection. The
        // first call creates or opens the file.
        return helper.getWritableDatabase();
    }

    public void beginTransaction() {
        ensureActive();
        // Each beginTransaction must be matched by endTransaction. Changes are kept only if
        // setTransactionSuccessful ran before that.
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        ensureActive();
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        ensureActive();
        getDatabase().endTransaction();
    }

    public long queryLong(String sql, String[] args) {
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            // An empty result is an error here; callers that want a fallback use
            // queryLongOrDefault.
            throw new SQLiteException("Database returned empty set");
        }
    }

    public long queryLongOrDefault(String sql, String[] args, long defaultValue) {
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            // Falls back both when no row comes back and when the first column is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : defaultValue;
        }
    }

    // Apps.

    private static List<Field> metadataFields() {
        // Takes AppMetadata's public, non-static, non-final fields except dirty. getFields() gives
        // no fixed order, which does no harm because every use finds columns by name.
        List<Field> fields = new ArrayList<>();
        for (Field field : AppMetadata.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()) && !field.getName().equals("dirty")) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Field field) {
        if (field.getName().equals("configFailedTime")) {
            return "failed_config_fetch_time";
        }
        // Turns camelCase into snake_case: appVersion becomes app_version. configFailedTime is the
        // one field given a different column name.
        return field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(java.util.Locale.ROOT);
    }

    public AppMetadata getAppMetadata(String appId) {
        checkThread();
        ensureActive();
        // A null projection reads every column, so each reflected field can be looked up by name.
        try (Cursor cursor = getDatabase().query("apps", null, "app_id=?", new String[] {appId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AppMetadata metadata = new AppMetadata(service, appId);
            for (Field field : metadataFields()) {
                // Throws when the column is missing, so every reflected AppMetadata field needs a
                // matching apps column.
                int index = cursor.getColumnIndexOrThrow(column(field));
                Class<?> type = field.getType();
                // A NULL column leaves the field at whatever the AppMetadata constructor set.
                if (cursor.isNull(index)) {
                    continue;
                }
                if (type == String.class) {
                    field.set(metadata, cursor.getString(index));
                } else if (type == List.class) {
                    // Reverses the comma join of updateAppMetadata. An empty string gives an empty
                    // list, and an item containing a comma comes back split in two.
                    field.set(metadata, Arrays.asList(TextUtils.split(cursor.getString(index), ",")));
                } else if (type == long.class) {
                    field.setLong(metadata, cursor.getLong(index));
                } else {
                    // Anything that is not String, List or long is read as a flag: any nonzero
                    // value is true, for boolean and Boolean fields alike.
                    boolean value = cursor.getLong(index) != 0;
                    field.set(metadata, type == boolean.class ? (Object) value : Boolean.valueOf(value));
                }
            }
            // The record now matches the row, so it starts out not dirty.
            metadata.dirty = false;
            return metadata;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the record, keeping the row's other columns (config, counts). */
    public void updateAppMetadata(AppMetadata metadata) {
        checkThread();
        ensureActive();
        ContentValues values = new ContentValues();
        // app_id is set explicitly as the row key.
        values.put("app_id", metadata.appId);
        try {
            for (Field field : metadataFields()) {
                Object value = field.get(metadata);
                String column = column(field);
                // Fields must be String, List, Boolean or Long, boxed or primitive; any other type
                // fails the String cast below.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof List) {
                    values.put(column, TextUtils.join(",", (List<?>) value));
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = getDatabase();
        // Updates first and inserts only when no row matched, so columns absent from values, such
        // as remote_config and the daily counts, survive on an existing row.
        if (db.update("apps", values, "app_id=?", new String[] {metadata.appId}) == 0
                && db.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
            service.getLogger().error.log("Failed to insert/update app (got -1). appId", metadata.appId);
        }
        metadata.dirty = false;
    }

    /** The app's count in column, then adds one to it. */
    public long getCount(String appId, String column) {
        // column is placed in the SQL text, not bound, so it must be an apps column name. Example:
        // a stored 4 returns 4 and leaves 5; with no row, 0 is returned and a row holding 1 is
        // inserted.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            long count = queryLongOrDefault("select " + column + " from apps where app_id=?", new String[] {appId}, 0L);
            ContentValues values = new ContentValues();
            values.put("app_id", appId);
            values.put(column, count + 1);
            if (db.update("apps", values, "app_id=?", new String[] {appId}) == 0) {
                db.insert("apps", null, values);
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    public void saveRemoteConfig(String appId, byte[] config, String version) {
        checkThread();
        ensureActive();
        ContentValues values = new ContentValues();
        values.put("remote_config", config);
        values.put("config_last_modified_time", version);
        // Only updates: if the app has no row yet, nothing is stored and the failure is logged.
        if (getDatabase().update("apps", values, "app_id=?", new String[] {appId}) == 0L) {
            service.getLogger().error.log("Failed to update remote config (got 0). appId", appId);
        }
    }

    /**
     * Order matters: indexes 0 to 4 of the counts array in countEvents follow this list.
     */
    private static final String[] DAY_COUNTS = {"daily_events_count", "daily_public_events_count",
        "daily_conversions_count", "daily_error_events_count", "daily_realtime_events_count"};

    /** Adds weight to today's total (and public count) and one to each other count flagged; gives today's counts. */
    public EventTotals countEvents(long day, String appId, long weight, boolean total, boolean publicEvent,
            boolean conversion, boolean error, boolean realtime) {
        checkThread();
        ensureActive();
        long[] counts = new long[DAY_COUNTS.length];
        SQLiteDatabase db = getDatabase();
        // Reads day first, so cursor column i + 1 holds DAY_COUNTS[i].
        try (Cursor cursor = db.query("apps", new String[] {"day", DAY_COUNTS[0], DAY_COUNTS[1], DAY_COUNTS[2], DAY_COUNTS[3], DAY_COUNTS[4]},
                "app_id=?", new String[] {appId}, null, null, null)) {
            // Stored counts are kept only when the row's day equals day; otherwise all of them
            // start from 0. Example: a row for day 19000 holding 40 events and a total call of
            // weight 1 stores 41 on day 19000, but 1 on day 19001, which also moves day forward.
            if (cursor.moveToFirst() && cursor.getLong(0) == day) {
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = cursor.getLong(i + 1);
                }
            }
        }
        counts[0] += total ? weight : 0;
        counts[1] += publicEvent ? weight : 0;
        counts[2] += conversion ? 1 : 0;
        counts[3] += error ? 1 : 0;
        counts[4] += realtime ? 1 : 0;
        // The row is written back with day set to the given day, which is what makes the next new
        // day reset the counts.
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("day", day);
        for (int i = 0; i < counts.length; i++) {
            values.put(DAY_COUNTS[i], counts[i]);
        }
        if (db.update("apps", values, "app_id=?", new String[] {appId}) == 0) {
            db.insert("apps", null, values);
        }
        EventTotals totals = new EventTotals();
        totals.total = counts[0];
        totals.publicTotal = counts[1];
        totals.conversionTotal = counts[2];
        totals.errorTotal = counts[3];
        totals.realtimeTotal = counts[4];
        return totals;
    }

    public EventTotals countEvents(long day, String appId, boolean conversion, boolean realtime) {
        // Counts one event against the conversion and real-time tallies only. Total and public
        // counts change only through the day reset.
        return countEvents(day, appId, 1L, false, false, conversion, false, realtime);
    }

    // User properties.

    private static void putValue(ContentValues values, Object value) {
        // Only String, Long and Double are accepted, so null or an Integer throws and ints must be
        // boxed as Long.
        if (value instanceof String) {
            values.put("value", (String) value);
        } else if (value instanceof Long) {
            values.put("value", (Long) value);
        } else if (value instanceof Double) {
            values.put("value", (Double) value);
        } else {
            throw new IllegalArgumentException("Invalid value type");
        }
    }

    private static Object getValue(Cursor cursor, int index) {
        // Rebuilds the value from the column's storage class: a Long stored as INTEGER returns a
        // Long and a Double stored as REAL returns a Double. BLOB or NULL gives null.
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            default:
                return null;
        }
    }

    public UserAttributeEntry getUserAttribute(String appId, String name) {
        checkThread();
        ensureActive();
        try (Cursor cursor = getDatabase().query("user_attributes", new String[] {"set_timestamp", "value", "origin"},
                "app_id=? and name=?", new String[] {appId, name}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Column positions follow the projection: 0 set_timestamp, 1 value, 2 origin.
            return new UserAttributeEntry(appId, cursor.getString(2), name, cursor.getLong(0), getValue(cursor, 1));
        }
    }

    public List<UserAttributeEntry> getUserAttributes(String appId) {
        checkThread();
        ensureActive();
        List<UserAttributeEntry> entries = new ArrayList<>();
        try (Cursor cursor = getDatabase().query("user_attributes", new String[] {"name", "origin", "set_timestamp", "value"},
                "app_id=?", new String[] {appId}, null, null, "rowid", "1000")) {
            while (cursor.moveToNext()) {
                // The projection order here differs from getUserAttribute: 0 name, 1 origin, 2
                // set_timestamp, 3 value.
                entries.add(new UserAttributeEntry(appId, cursor.getString(1), cursor.getString(0), cursor.getLong(2), getValue(cursor, 3)));
            }
        }
        return entries;
    }

    /** Stores the property; false when the app already has the most public properties it may have. */
    public boolean setUserAttribute(UserAttributeEntry entry) {
        checkThread();
        ensureActive();
        // The check applies only to a new name that does not start with an underscore. The count
        // skips underscore names by using LIKE with ! as the escape, since _ alone matches any
        // character. Example: with 25 such names, a new "level" is refused, while "_x" or an
        // existing "level" is stored.
        if (getUserAttribute(entry.appId, entry.name) == null && !entry.name.startsWith("_")
                && queryLong("select count(1) from user_attributes where app_id=? and name not like '!_%' escape '!'",
                        new String[] {entry.appId}) >= MAX_USER_ATTRIBUTES) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("app_id", entry.appId);
        values.put("origin", entry.origin);
        values.put("name", entry.name);
        values.put("set_timestamp", entry.timestamp);
        putValue(values, entry.value);
        // CONFLICT_REPLACE on the app_id and name key replaces an existing row. An insert error
        // returns false.
        return getDatabase().insertWithOnConflict("user_attributes", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L;
    }

    public void deleteUserAttribute(String appId, String name) {
        checkThread();
        ensureActive();
        getDatabase().delete("user_attributes", "app_id=? and name=?", new String[] {appId, name});
    }

    // Conditional properties.

    private static byte[] marshall(EventRecord event) {
        if (event == null) {
            return null;
        }
        // The Parcel is taken from the pool and recycled in finally, whether writing succeeds or
        // not.
        Parcel parcel = Parcel.obtain();
        try {
            event.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private static EventRecord unmarshall(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is reset before reading.
            parcel.setDataPosition(0);
            return EventRecord.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * queryConditionalProperties reads by these positions, 0 app_id to 12 expired_event, so the
     * order must stay as it is.
     */
    private static final String[] CONDITIONAL_COLUMNS = {"app_id", "origin", "name", "value", "active", "trigger_event_name",
        "trigger_timeout", "timed_out_event", "creation_timestamp", "triggered_event", "triggered_timestamp", "time_to_live", "expired_event"};

    public ConditionalUserProperty getConditionalProperty(String appId, String name) {
        List<ConditionalUserProperty> found = queryConditionalProperties("app_id=? and name=?", new String[] {appId, name});
        // The key is app_id and name, so at most one row matches.
        return found.isEmpty() ? null : found.get(0);
    }

    public List<ConditionalUserProperty> queryConditionalProperties(String where, String[] args) {
        checkThread();
        ensureActive();
        List<ConditionalUserProperty> properties = new ArrayList<>();
        // where and args come from the caller; at most 1001 rows are read, oldest first.
        try (Cursor cursor = getDatabase().query("conditional_properties", CONDITIONAL_COLUMNS, where, args, null, null, "rowid", "1001")) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(2);
                // triggered_timestamp serves as both the attribute's set time and the property's
                // triggered time, the counterpart of how insertConditionalProperty stores it.
                long triggeredTimestamp = cursor.getLong(10);
                // active is stored as 1 or 0; any nonzero value reads as true.
                boolean active = cursor.getInt(4) != 0;
                properties.add(new ConditionalUserProperty(cursor.getString(0), cursor.getString(1),
                        new UserAttribute(name, triggeredTimestamp, getValue(cursor, 3), cursor.getString(1)),
                        cursor.getLong(8), active, cursor.getString(5), unmarshall(cursor.getBlob(7)), cursor.getLong(6),
                        unmarshall(cursor.getBlob(9)), triggeredTimestamp, cursor.getLong(11), unmarshall(cursor.getBlob(12))));
            }
        } catch (SQLiteException e) {
            // On a query error no partial list is returned; the caller gets an empty list.
            service.getLogger().error.log("Error querying conditional user property value", e);
            return Collections.emptyList();
        }
        return properties;
    }

    /** Stores the property; false when the app already has the most it may have. */
    public boolean insertConditionalProperty(ConditionalUserProperty property) {
        checkThread();
        ensureActive();
        // Unlike user properties, underscore names count toward this cap. An existing name is
        // replaced without the check.
        if (getConditionalProperty(property.appId, property.userAttribute.name) == null
                && queryLong("select count(1) from conditional_properties where app_id=?", new String[] {property.appId})
                        >= MAX_CONDITIONAL_PROPERTIES) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("app_id", property.appId);
        values.put("origin", property.origin);
        values.put("name", property.userAttribute.name);
        putValue(values, property.userAttribute.getValue());
        values.put("active", property.active ? 1 : 0);
        values.put("trigger_event_name", property.triggerEventName);
        values.put("trigger_timeout", property.triggerTimeout);
        values.put("timed_out_event", marshall(property.timedOutEvent));
        values.put("creation_timestamp", property.creationTimestamp);
        values.put("triggered_event", marshall(property.triggeredEvent));
        // The set time of an active property is when it was triggered.
        values.put("triggered_timestamp", property.active ? property.userAttribute.timestamp : property.triggeredTimestamp);
        values.put("time_to_live", property.timeToLive);
        values.put("expired_event", marshall(property.expiredEvent));
        // As with user properties, a clash on app_id and name replaces the existing row.
        return getDatabase().insertWithOnConflict("conditional_properties", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L;
    }

    public void deleteConditionalProperty(String appId, String name) {
        checkThread();
        ensureActive();
        getDatabase().delete("conditional_properties", "app_id=? and name=?", new String[] {appId, name});
    }

    // Event aggregates.

    private static Long nullableLong(Cursor cursor, int index) {
        // Keeps SQL NULL distinct from a stored 0, which getLong alone cannot tell apart.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public EventCount getEventCount(String appId, String name) {
        checkThread();
        ensureActive();
        try (Cursor cursor = getDatabase().query("events", new String[] {"lifetime_count", "current_bundle_count", "last_bundled_day",
                "last_fire_timestamp", "last_bundled_timestamp", "last_sampled_day", "last_sampling_rate", "current_session_count",
                "last_exempt_from_sampling"}, "app_id=? and name=?", new String[] {appId, name}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only a stored 1 becomes TRUE; 0 or NULL both give null, never FALSE.
            Long exempt = nullableLong(cursor, 8);
            return new EventCount(appId, name, cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
                    cursor.getLong(4), nullableLong(cursor, 5), nullableLong(cursor, 6), nullableLong(cursor, 7),
                    exempt != null && exempt == 1L ? Boolean.TRUE : null);
        }
    }

    public void storeEventCount(EventCount count) {
        checkThread();
        ensureActive();
        ContentValues values = new ContentValues();
        values.put("app_id", count.appId);
        values.put("name", count.name);
        values.put("lifetime_count", count.lifetimeCount);
        values.put("current_bundle_count", count.currentBundleCount);
        values.put("last_bundled_day", count.lastBundledDay);
        values.put("last_fire_timestamp", count.lastFireTimestamp);
        values.put("last_bundled_timestamp", count.lastBundledTimestamp);
        values.put("last_sampled_day", count.lastSampledDay);
        // Field names differ from columns here: sampleRate goes to last_sampling_rate and
        // sessionId to current_session_count.
        values.put("last_sampling_rate", count.sampleRate);
        values.put("current_session_count", count.sessionId);
        // TRUE is stored as 1, and FALSE or null as NULL, so a FALSE reads back as null from
        // getEventCount.
        values.put("last_exempt_from_sampling", count.sessionScoped != null && count.sessionScoped ? 1L : null);
        // The (app_id, name) key makes this either an insert or a full replace of the event's row.
        if (getDatabase().insertWithOnConflict("events", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
            service.getLogger().error.log("Failed to insert/update event aggregates (got -1). appId", count.appId);
        }
    }

    public long getEventNameCount(String appId) {
        // Counts event names that do not begin with an underscore, using ! to escape the LIKE
        // wildcard.
        return queryLong("select count(1) from events where app_id=? and name not like '!_%' escape '!'", new String[] {appId});
    }

    // Raw events and the queue.

    public boolean hasPendingEvents(String appId) {
        // count(1) > 0 yields 1 or 0, so this is true when at least one raw event exists for the
        // app.
        return queryLong("select count(1) > 0 from raw_events where app_id=?", new String[] {appId}) != 0;
    }

    /** An app with queued bundles, those holding real-time events first. */
    public String getQueuedAppId() {
        // Rows with has_realtime 1 sort before 0, NULLs come last in descending order, and ties go
        // to the oldest row. Returns null when the queue is empty.
        try (Cursor cursor = getDatabase().rawQuery("select app_id from queue order by has_realtime desc, rowid asc limit 1;", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Reads the next bundle's raw events into state: of appId (or of the first app whose config was fetched
     * at configFetchedSince or later), those sharing the oldest event's metadata, up to rowid maxRowid (-1
     * for all).
     */
    public void fillBatch(String appId, long configFetchedSince, long maxRowid, BatchState state) {
        checkThread();
        ensureActive();
        SQLiteDatabase db = getDatabase();
        // maxRowid -1 drops the rowid bound. Any other value adds it as the last argument,
        // matching the placeholder order.
        String rowLimit = maxRowid == -1 ? "" : " and rowid <= ?";
        List<String> args = new ArrayList<>();
        String where;
        // With no appId, the first eligible app is found through config_fetched_time; with one,
        // only that app's events are read. Example: appId "a" and maxRowid 50 bind ["a", "50"].
        if (appId == null) {
            where = "app_id in (select app_id from apps where config_fetched_time >= ?)";
            args.add(String.valueOf(configFetchedSince));
        } else {
            where = "app_id = ?";
            args.add(appId);
        }
        if (maxRowid != -1) {
            args.add(String.valueOf(maxRowid));
        }
        String chosenApp;
        long fingerprint;
        // The oldest matching raw event fixes both the app and the metadata fingerprint for the
        // whole batch. If none is found, state is left untouched.
        try (Cursor cursor = db.rawQuery("select app_id, metadata_fingerprint from raw_events where " + where + rowLimit
                + " order by rowid limit 1;", args.toArray(new String[0]))) {
            if (!cursor.moveToFirst()) {
                return;
            }
            chosenApp = cursor.getString(0);
            fingerprint = cursor.getLong(1);
        }
        // Only the first matching metadata row, in rowid order, is used.
        try (Cursor cursor = db.query("raw_events_metadata", new String[] {"metadata"}, "app_id = ? and metadata_fingerprint = ?",
                new String[] {chosenApp, String.valueOf(fingerprint)}, null, null, "rowid", "2")) {
            // A missing or unparsable metadata row ends the call before state.events is replaced.
            if (!cursor.moveToFirst()) {
                service.getLogger().error.log("Raw event metadata record is missing. appId", chosenApp);
                return;
            }
            state.message = Message.defaultInstance().parse(cursor.getBlob(0));
        } catch (ProtoParseException e) {
            service.getLogger().error.log("Data loss. Failed to merge raw event metadata. appId", chosenApp, e);
            return;
        }
        // state.events is replaced with a fresh list, but state.metadata is only appended to, so
        // the caller must reset it between batches.
        state.events = new ArrayList<>();
        List<String> eventArgs = new ArrayList<>(Arrays.asList(chosenApp, String.valueOf(fingerprint)));
        if (maxRowid != -1) {
            eventArgs.add(String.valueOf(maxRowid));
        }
        try (Cursor cursor = db.query("raw_events", new String[] {"rowid", "name", "timestamp", "data"},
                "app_id = ? and metadata_fingerprint = ?" + rowLimit, eventArgs.toArray(new String[0]), null, null, "rowid",
                String.valueOf(ConfigKeys.MAX_RAW_EVENTS.get(null)))) {
            while (cursor.moveToNext()) {
                try {
                    EventBuilder event = Event.newBuilder();
                    // The parsed event replaces both the builder's instance and message while
                    // isBuilt is false, so setName and setTimestamp write straight into it before
                    // build().
                    event.instance = event.message = Event.newBuilder().instance.parse(cursor.getBlob(3));
                    event.setName(cursor.getString(1)).setTimestamp(cursor.getLong(2));
                    state.events.add(event.build());
                    // Records the rowid of each event taken, so updateMetadata can later delete
                    // exactly these rows.
                    state.metadata.add(cursor.getLong(0));
                } catch (ProtoParseException e) {
                    // An event that fails to parse is skipped and its rowid is not recorded, so it
                    // stays in raw_events.
                    service.getLogger().error.log("Data loss. Failed to merge raw event. appId", chosenApp, e);
                }
            }
        }
    }

    /** Deletes the raw events that went into a bundle. */
    public void updateMetadata(List<Long> rowIds) {
        checkThread();
        ensureActive();
        // One delete per rowid, with no transaction of its own; an id that is already gone deletes
        // nothing.
        for (Long rowId : rowIds) {
            getDatabase().delete("raw_events", "rowid=?", new String[] {String.valueOf(rowId)});
        }
    }
}
