/*
 * Keeps each app's remote measurement config in per-app in-memory maps and fills them lazily from
 * the "apps" table, parsing the stored bytes into an AppConfig. ensureConfigLoaded fills the maps,
 * and accessors such as getConfigValue, getEventSampleRate, shouldLogEvent and isEventBlacklisted
 * call it before reading them. processRemoteConfig takes a newly received config, renames event,
 * parameter and property names through mapping tables, and updates the caches. It then rewrites
 * the app's event_filters and property_filters rows in one transaction, prunes
 * audience_filter_values and saves a reduced copy of the config. Most entry points call
 * checkThread first, so the shared maps are read and written from one worker thread.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.MeasurementLogger;
import com.google.android.gms.measurement.internal.MeasurementUtils;
import com.google.android.gms.measurement.internal.MessageUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.config2.AppConfig;
import app.config2.AppConfigBuilder;
import app.config2.Audience;
import app.config2.AudienceBuilder;
import app.config2.ConfigEntry;
import app.config2.EesActivity;
import app.config2.EesLoadException;
import app.config2.EesProgram;
import app.config2.EesRuntime;
import app.config2.EventConfig;
import app.config2.EventConfigBuilder;
import app.config2.EventFilter;
import app.config2.EventFilterBuilder;
import app.config2.EventParam;
import app.config2.EventParamBuilder;
import app.config2.PropertyFilter;
import app.config2.PropertyFilterBuilder;
import app.config2.ProtoParseException;

import app.mapping.Filters;


import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

public final class RemoteConfigStore extends BaseConfigComponent implements ConfigCallbacks {
  /**
   * All maps are keyed by app id; this one maps each config entry key to its value, as built by
   * buildEventMap.
   */
  public final Map<String, Map<String, String>> configValues = new ArrayMap<>();
  /**
   * Event name to its blocked flag, keyed by the name as received (see storeEventConfigs).
   */
  public final Map<String, Map<String, Boolean>> eventBlocked = new ArrayMap<>();
  /**
   * Event name after renaming to its conversion flag, read by shouldLogEvent.
   */
  public final Map<String, Map<String, Boolean>> eventConversions = new ArrayMap<>();
  /**
   * Parsed config per app. ensureConfigLoaded queries the database again whenever this holds no
   * non-null value, so a stored null does not stop a later reload.
   */
  public final Map<String, AppConfig> appConfigs = new ArrayMap<>();
  /**
   * The version string stored with the config, or null when the STORE_CONFIG_VERSION flag is off
   * or no config exists.
   */
  public final Map<String, String> configVersions = new ArrayMap<>();
  /**
   * Event name to sampling rate; storeEventConfigs only puts rates from 2 to 65535 here.
   */
  public final Map<String, Map<String, Integer>> eventSampleRates = new ArrayMap<>();
  /**
   * Loaded EES runtimes per app, filled by loadEesPrograms and evicted in least-recently-used
   * order.
   */
  public final LruCache<String, EesRuntime> eesPrograms = new AudienceEesCache(this);

  public RemoteConfigStore(AppDataController appMeasurement) {
    super(appMeasurement);
  }

  /**
   * Copies each config entry's key and value; a later entry with the same key replaces the earlier
   * one.
   */
  public static final Map<String, String> buildEventMap(AppConfig config) {
    ArrayMap<String, String> result = new ArrayMap<>();
    for (ConfigEntry entry : config.getEntries()) {
      result.put(entry.getKey(), entry.getValue());
    }
    return result;
  }

  @Override
  public final String getConfigValue(String appId, String key) {
    checkThread();
    ensureConfigLoaded(appId);
    Map<String, String> map = this.configValues.get(appId);
    return map != null ? map.get(key) : null;
  }

  public final boolean isConfigActive(String appId) {
    checkThread();
    // fetchConfig may trigger a database load, and a missing config counts as inactive.
    AppConfig config = fetchConfig(appId);
    if (config == null) {
      return false;
    } else {
      return config.isActive();
    }
  }

  public final boolean isUploadBlacklistedInternal(final String appId) {
    // Only the exact string "1" enables the flag; any other value or a missing key means false.
    return "1".equals(getConfigValue(appId, "measurement.upload.blacklist_internal"));
  }

  /**
   * Returns 1 when no config is stored or the event has no rate. Any other result lies between 2
   * and 65535, because storeEventConfigs drops rates outside that range, e.g. 100 is kept but
   * 70000 is logged and ignored.
   */
  public final int getEventSampleRate(String appId, String eventName) {
    checkThread();
    ensureConfigLoaded(appId);
    Map<String, Integer> cfg = eventSampleRates.get(appId);
    if (cfg != null) {
      Integer result = cfg.get(eventName);
      return result == null ? 1 : result.intValue();
    } else {
      return 1;
    }
  }

  /**
   * Never throws for bad input: null bytes, a ProtoParseException or any RuntimeException during
   * parsing all yield AppConfig.empty(). The two failure cases are logged with the app id.
   */
  public final AppConfig parseRemoteConfig(String appId, byte[] remoteConfig) {
    if (remoteConfig == null) {
      return AppConfig.empty();
    }
    try {
      AppConfig config = MessageUtils.parseInto(AppConfig.newBuilder(), remoteConfig).build();
      // Version and gmp_app_id are logged as null when the parsed message does not set them.
      this.appMeasurement.getLogger().verbose
          .log("Parsed config. version, gmp_app_id", config.hasVersion() ? Long.valueOf(config.getVersion()) : null,
              config.hasGmpAppId() ? config.getGmpAppId() : null);
      return config;
    } catch (ProtoParseException e) {
      this.appMeasurement.getLogger().warn
          .log("Unable to merge remote config. appId", MeasurementLogger.appIdForLog(appId), e);
      return AppConfig.empty();
    } catch (RuntimeException ee) {
      this.appMeasurement.getLogger().warn
          .log("Unable to merge remote config. appId", MeasurementLogger.appIdForLog(appId), ee);
      return AppConfig.empty();
    }
  }

  /** Whether the app's remote config marks its account type as limiting ad personalization. */
  public final boolean isAccountTypeRestricted(String appId) {
    return "1".equals(getConfigValue(appId, "measurement.account.type_restricted"));
  }

  public final boolean isUploadBlacklistedPublic(String appId) {
    return "1".equals(getConfigValue(appId, "measurement.upload.blacklist_public"));
  }

  /**
   * Returns at once when a non-null config is cached. Otherwise it reads remote_config and
   * config_last_modified_time from the app's "apps" row and rebuilds every per-app map from it.
   */
  public final void ensureConfigLoaded(final String appId) {
    ensureActive();
    checkThread();
    Preconditions.checkNotEmpty(appId);
    if (appConfigs.get(appId) != null) {
      return;
    }
    AppDatabase db = dataController.database;
    AppDataController.checkInitialized(db);
    Preconditions.checkNotEmpty(appId);
    db.checkThread();
    db.ensureActive();
    Pair<byte[], String> rawConfig = null;
    Cursor cursor = null;
    try {
      // Selects by app_id; column 0 is the config blob and column 1 the version string.
      cursor = db.getDatabase().query("apps", new String[] {"remote_config", "config_last_modified_time"}, "app_id=?", new String[] {appId}, null, null, null);
      if (cursor.moveToFirst()) {
        byte[] remoteConfig = cursor.getBlob(0);
        String versionStr = cursor.getString(1);

        // Only the first row is used; extra rows are logged, not merged.
        if (cursor.moveToNext()) {
          db.appMeasurement.getLogger().error
              .log("Got multiple records for app config, expected one. appId", MeasurementLogger.appIdForLog(appId));
        }

        if (remoteConfig != null) {
          rawConfig = new Pair<>(remoteConfig, versionStr);
        }
      }
    } catch (SQLiteException e) {
      db.appMeasurement.getLogger().error
          .log("Error querying remote config. appId", MeasurementLogger.appIdForLog(appId), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // No row, or a row with a null blob: each map gets a null entry, so readers fall back to their
    // defaults (null value, rate 1, not blocked, no conversion).
    if (rawConfig == null) {
      configValues.put(appId, null);
      eventBlocked.put(appId, null);
      eventConversions.put(appId, null);
      appConfigs.put(appId, null);
      configVersions.put(appId, null);
      eventSampleRates.put(appId, null);
    } else {
      final byte[] remoteConfig = rawConfig.first;
      // storeEventConfigs renames event configs inside this builder before config.build() is
      // cached, so appConfigs holds the mapped names.
      final AppConfigBuilder config = this.parseRemoteConfig(appId, remoteConfig).toBuilder();
      storeEventConfigs(appId, config);
      this.configValues.put(appId, buildEventMap(config.build()));
      this.appConfigs.put(appId, config.build());
      // EES programs are loaded only when the EES_ENABLED flag is on; otherwise eesPrograms is
      // left as it was.
      if (appMeasurement.config.isFlagEnabled(null, ConfigKeys.EES_ENABLED)) {
        loadEesPrograms(appId, config.build());
      }
      if (appMeasurement.config.isFlagEnabled(null, ConfigKeys.STORE_CONFIG_VERSION)) {
        // The version is kept only when STORE_CONFIG_VERSION is on, matching what
        // processRemoteConfig saves.
        this.configVersions.put(appId, rawConfig.second);
      } else {
        this.configVersions.put(appId, null);
      }
    }
  }

  /**
   * Reads only the cached config and never triggers a load. False when EES is disabled, the app id
   * is empty, no config is cached yet, or the config has no programs.
   */
  public final boolean hasEesProgram(String appId) {
    if (appMeasurement.config.isFlagEnabled(null, ConfigKeys.EES_ENABLED)) {
      if (TextUtils.isEmpty(appId)) {
        return false;
      }
      AppConfig config = this.appConfigs.get(appId);
      if (config == null) {
        return false;
      } else if (config.getProgramCount() != 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Builds a new runtime, registers the three internal functions in its root scope, loads the
   * first program and caches the runtime under the app id. A config without programs removes any
   * cached runtime for the app.
   */
  public final void loadEesPrograms(String appId, AppConfig config) {
    if (config.getProgramCount() != 0) {
      appMeasurement.getLogger().verbose.log("EES programs found", config.getProgramCount());
      // Only the first program of the config is loaded.
      EesProgram eesProgram = config.getProgramList().get(0);
      try {
        EesRuntime eesRuntime = new EesRuntime();

        RemoteConfigFunction remoteConfigFunction = new RemoteConfigFunction(this, appId);
        ((Map) eesRuntime.interpreter.rootScope.values).put("internal.remoteConfig", remoteConfigFunction);
        AppMetadataFunction appMetadataFunction = new AppMetadataFunction(this, appId);
        ((Map) eesRuntime.interpreter.rootScope.values).put("internal.appMetadata", appMetadataFunction);
        LoggerFunction logFunction = new LoggerFunction(this);
        ((Map) eesRuntime.interpreter.rootScope.values).put("internal.logger", logFunction);

        eesRuntime.load(eesProgram);
        eesPrograms.put(appId, eesRuntime);
        appMeasurement.getLogger().verbose
            .log("EES program loaded for appId, activities", appId, eesProgram.getProgram().getActivityCount());
        for (EesActivity activity : eesProgram.getProgram().getActivityList()) {
          appMeasurement.getLogger().verbose.log("EES program activity", activity.getName());
        }
        return;
      } catch (EesLoadException e) {
        // On a load failure the method returns without touching eesPrograms, so a runtime cached
        // earlier for the app stays in place.
        appMeasurement.getLogger().error.log("Failed to load EES program. appId", appId);
        return;
      }
    }
    this.eesPrograms.remove(appId);
  }

  /**
   * Applies a newly received config: parse, rename and cache, then rewrite filter rows, prune
   * filter values and persist a reduced config. Returns true once all steps have run; errors
   * inside the filter storage are logged rather than returned.
   */
  public final boolean processRemoteConfig(final String appId, final byte[] remoteConfig, final String rawVersion) {
    ensureActive();
    checkThread();
    Preconditions.checkNotEmpty(appId);

    // A null byte array parses to an empty config, so the later steps still run and clear the
    // app's filters.
    AppConfigBuilder config = this.parseRemoteConfig(appId, remoteConfig).toBuilder();
    // Renaming happens before the config is cached or its audiences are read, so every later step
    // sees mapped event names.
    storeEventConfigs(appId, config);


    if (this.appMeasurement.config.isFlagEnabled(null, ConfigKeys.EES_ENABLED)) {
      loadEesPrograms(appId, config.build());
    }

    // The caches are updated before any database write, so readers see the new config even if
    // storing it later fails.
    this.appConfigs.put(appId, config.build());
    this.configVersions.put(appId, rawVersion);
    this.configValues.put(appId, buildEventMap(config.build()));

    AppDatabase db = dataController.database;
    AppDataController.checkInitialized(db);

    // A mutable copy lets a rewritten audience replace the original at the same index while the
    // loop goes on.
    List<Audience> internalAudiences = new ArrayList<>(Collections.unmodifiableList(config.instance.getAudienceList()));
    int audienceIndex = 0;
    while (audienceIndex < internalAudiences.size()) {
      // One builder per audience collects all of its rewritten filters; each change rebuilds the
      // list entry, so several rewrites in one audience add up instead of overwriting each other.
      AudienceBuilder audienceBuilder = internalAudiences.get(audienceIndex).toBuilder();
      if (audienceBuilder.instance.getEventFilterCount() != 0) {
        int eventFilterIndex = 0;
        while (eventFilterIndex < audienceBuilder.instance.getEventFilterCount()) {
          EventFilterBuilder eventFilterBuilder = audienceBuilder.instance.getEventFilter(eventFilterIndex).toBuilder();
          // The original builder is only read from; all changes go into this clone, which is
          // written back only when something was mapped.
          EventFilterBuilder processedEventFilter = eventFilterBuilder.clone();
          boolean rebuildEventFilter = false;
          // EventNameMapper.map returns null when the name has no mapping, in which case the name
          // is left as is.
          String mappedEventName = EventNameMapper.map(eventFilterBuilder.instance.getEventName());
          if (mappedEventName != null) {
            // A builder that was already built copies its message before it is changed.
            if (processedEventFilter.isBuilt) {
              processedEventFilter.copyOnWrite();
              processedEventFilter.isBuilt = false;
            }
            EventFilter.setEventName(processedEventFilter.instance, mappedEventName);
            rebuildEventFilter = true;
          }
          int paramIndex = 0;
          while (paramIndex < eventFilterBuilder.instance.getParamCount()) {
            EventParam boolValue = eventFilterBuilder.instance.getParam(paramIndex);
            // The parameter name is looked up in the primary and secondary tables; a hit replaces
            // that parameter's value at the same index, while its name is left unchanged.
            String mappedParamValue = Filters.lookup(boolValue.getName(), ParamMaps.primary, ParamMaps.secondary);
            if (mappedParamValue != null) {
              EventParamBuilder processedParamBuilder = boolValue.toBuilder();
              if (processedParamBuilder.isBuilt) {
                processedParamBuilder.copyOnWrite();
                processedParamBuilder.isBuilt = false;
              }
              EventParam.setValue(processedParamBuilder.instance, mappedParamValue);
              EventParam processedParam = processedParamBuilder.build();
              if (processedEventFilter.isBuilt) {
                processedEventFilter.copyOnWrite();
                processedEventFilter.isBuilt = false;
              }
              EventFilter.setParam(processedEventFilter.instance, paramIndex, processedParam);
              rebuildEventFilter = true;
            }
            paramIndex++;
          }
          // The audience is rebuilt only when the event name or at least one parameter changed.
          if (rebuildEventFilter) {
            if (audienceBuilder.isBuilt) {
              audienceBuilder.copyOnWrite();
              audienceBuilder.isBuilt = false;
            }
            Audience.setEventFilter(audienceBuilder.instance, eventFilterIndex, processedEventFilter.build());
            internalAudiences.set(audienceIndex, audienceBuilder.build());
          }
          eventFilterIndex++;
        }
      }
      if (audienceBuilder.instance.getPropertyFilterCount() != 0) {
        int propertyFilterIndex = 0;
        while (propertyFilterIndex < audienceBuilder.instance.getPropertyFilterCount()) {
          PropertyFilter propertyFilter = audienceBuilder.instance.getPropertyFilter(propertyFilterIndex);
          // Property names are looked up in their own pair of tables, and a hit replaces the
          // property name in place.
          String mappedPropertyName = Filters.lookup(propertyFilter.getPropertyName(), PropertyMaps.primary, PropertyMaps.secondary);
          if (mappedPropertyName != null) {
            PropertyFilterBuilder processedPropertyFilterBuilder = propertyFilter.toBuilder();
            if (processedPropertyFilterBuilder.isBuilt) {
              processedPropertyFilterBuilder.copyOnWrite();
              processedPropertyFilterBuilder.isBuilt = false;
            }
            PropertyFilter.setPropertyName(processedPropertyFilterBuilder.instance, mappedPropertyName);
            if (audienceBuilder.isBuilt) {
              audienceBuilder.copyOnWrite();
              audienceBuilder.isBuilt = false;
            }
            Audience.setPropertyFilter(audienceBuilder.instance, propertyFilterIndex, processedPropertyFilterBuilder.build());
            internalAudiences.set(audienceIndex, audienceBuilder.build());
          }
          propertyFilterIndex++;
        }
      }
      audienceIndex++;
    }
    db.ensureActive();
    db.checkThread();
    Preconditions.checkNotEmpty(appId);
    SQLiteDatabase sqliteDb = db.getDatabase();
    // Every delete, insert and prune below runs in one transaction; only reaching
    // setTransactionSuccessful commits them, so an exception that escapes rolls back the whole
    // rewrite.
    sqliteDb.beginTransaction();
    try {
      db.ensureActive();
      db.checkThread();
      Preconditions.checkNotEmpty(appId);
      SQLiteDatabase filterDb = db.getDatabase();
      // All existing filters of the app are removed first, so audiences missing from the new
      // config lose their rows.
      filterDb.delete("property_filters", "app_id=?", new String[] {appId});
      filterDb.delete("event_filters", "app_id=?", new String[] {appId});
      for (Audience audience : internalAudiences) {
        db.ensureActive();
        db.checkThread();
        Preconditions.checkNotEmpty(appId);
        Objects.requireNonNull(audience, "null reference");
        // Audiences without an id are skipped and get no filter rows.
        if (!audience.hasAudienceId()) {
          db.appMeasurement.getLogger().warn
              .log("Audience with no ID. appId", MeasurementLogger.appIdForLog(appId));
          continue;
        }
        int audienceId = audience.getAudienceId();
        // Filter ids are checked for the whole audience before anything is inserted, so a filter
        // without an id drops the audience with no rows to undo.
        boolean filtersHaveIds = true;
        for (EventFilter eventFilter : audience.getEventFilters()) {
          if (!eventFilter.hasFilterId()) {
            db.appMeasurement.getLogger().warn
                .log("Event filter with no ID. Audience definition ignored. appId, audienceId", MeasurementLogger.appIdForLog(appId), audienceId);
            filtersHaveIds = false;
            break;
          }
        }
        if (!filtersHaveIds) {
          continue;
        }
        for (PropertyFilter propertyFilter : audience.getPropertyFilters()) {
          if (!propertyFilter.hasFilterId()) {
            db.appMeasurement.getLogger().warn
                .log("Property filter with no ID. Audience definition ignored. appId, audienceId", MeasurementLogger.appIdForLog(appId), audienceId);
            filtersHaveIds = false;
            break;
          }
        }
        if (!filtersHaveIds) {
          continue;
        }
        // Leaving this block with break storeFilters runs the cleanup below, which deletes the
        // rows already inserted for this audience. The continue at the end of the block skips that
        // cleanup when every filter was stored.
        storeFilters: {
          for (EventFilter eventFilter : audience.getEventFilters()) {
            db.ensureActive();
            db.checkThread();
            Preconditions.checkNotEmpty(appId);
            Objects.requireNonNull(eventFilter, "null reference");
            if (TextUtils.isEmpty(eventFilter.getEventName())) {
              db.appMeasurement.getLogger().warn
                  .log("Event filter had no event name. Audience definition ignored. appId, audienceId, filterId",
                      MeasurementLogger.appIdForLog(appId), audienceId,
                      String.valueOf(eventFilter.hasFilterId() ? Integer.valueOf(eventFilter.getFilterId()) : null));
              break storeFilters;
            }
            // Each filter is stored as its serialized message plus the columns used to select it:
            // name, audience, filter id and session scope.
            byte[] data = eventFilter.toByteArray();
            ContentValues values = new ContentValues();
            values.put("app_id", appId);
            values.put("audience_id", Integer.valueOf(audienceId));
            values.put("filter_id", eventFilter.hasFilterId() ? Integer.valueOf(eventFilter.getFilterId()) : null);
            values.put("event_name", eventFilter.getEventName());
            values.put("session_scoped", eventFilter.hasSessionScoped() ? Boolean.valueOf(eventFilter.isSessionScoped()) : null);
            values.put("data", data);
            try {
              // CONFLICT_REPLACE overwrites a conflicting row instead of failing. A -1 result for
              // an event filter is only logged and the loop goes on, while an exception drops the
              // audience.
              if (db.getDatabase().insertWithOnConflict("event_filters", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                db.appMeasurement.getLogger().error
                    .log("Failed to insert event filter (got -1). appId", MeasurementLogger.appIdForLog(appId));
              }
            } catch (SQLiteException e) {
              db.appMeasurement.getLogger().error
                  .log("Error storing event filter. appId", MeasurementLogger.appIdForLog(appId), e);
              break storeFilters;
            }
          }
          for (PropertyFilter propertyFilter : audience.getPropertyFilters()) {
            db.ensureActive();
            db.checkThread();
            Preconditions.checkNotEmpty(appId);
            Objects.requireNonNull(propertyFilter, "null reference");
            if (TextUtils.isEmpty(propertyFilter.getPropertyName())) {
              db.appMeasurement.getLogger().warn
                  .log("Property filter had no property name. Audience definition ignored. appId, audienceId, filterId",
                      MeasurementLogger.appIdForLog(appId), audienceId,
                      String.valueOf(propertyFilter.hasFilterId() ? Integer.valueOf(propertyFilter.getFilterId()) : null));
              break storeFilters;
            }
            byte[] data = propertyFilter.toByteArray();
            ContentValues values = new ContentValues();
            values.put("app_id", appId);
            values.put("audience_id", Integer.valueOf(audienceId));
            values.put("filter_id", propertyFilter.hasFilterId() ? Integer.valueOf(propertyFilter.getFilterId()) : null);
            values.put("property_name", propertyFilter.getPropertyName());
            values.put("session_scoped", propertyFilter.hasSessionScoped() ? Boolean.valueOf(propertyFilter.isSessionScoped()) : null);
            values.put("data", data);
            try {
              // For property filters a -1 result drops the whole audience, the same as an
              // exception.
              if (db.getDatabase().insertWithOnConflict("property_filters", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                db.appMeasurement.getLogger().error
                    .log("Failed to insert property filter (got -1). appId", MeasurementLogger.appIdForLog(appId));
                break storeFilters;
              }
            } catch (SQLiteException e) {
              db.appMeasurement.getLogger().error
                  .log("Error storing property filter. appId", MeasurementLogger.appIdForLog(appId), e);
              break storeFilters;
            }
          }
          continue;
        }
        // A filter of this audience could not be stored: drop the whole audience definition.
        db.ensureActive();
        db.checkThread();
        Preconditions.checkNotEmpty(appId);
        SQLiteDatabase audienceDb = db.getDatabase();
        audienceDb.delete("property_filters", "app_id=? and audience_id=?", new String[] {appId, String.valueOf(audienceId)});
        audienceDb.delete("event_filters", "app_id=? and audience_id=?", new String[] {appId, String.valueOf(audienceId)});
      }
      // Holds the audience ids of the new config, with null for audiences that have no id.
      List<Integer> prunableIds = new ArrayList<>();
      for (Audience audience : internalAudiences) {
        prunableIds.add(audience.hasAudienceId() ? Integer.valueOf(audience.getAudienceId()) : null);
      }
      Preconditions.checkNotEmpty(appId);
      db.ensureActive();
      db.checkThread();
      SQLiteDatabase sqlite = db.getDatabase();
      pruneFilterValues: {
        long count;
        try {
          count = db.queryLong("select count(1) from audience_filter_values where app_id=?", new String[] {appId});
        } catch (SQLiteException e) {
          db.appMeasurement.getLogger().error
              .log("Database error querying filters. appId", MeasurementLogger.appIdForLog(appId), e);
          break pruneFilterValues;
        }
        // The flag value is clamped to the range 0 to 2000, e.g. 5000 gives 2000 and -3 gives 0.
        int maxIds = Math.max(0, Math.min(2000,
            db.appMeasurement.config.getIntFlag(appId, ConfigKeys.MAX_AUDIENCE_FILTER_VALUES)));
        // Pruning happens only when the app has more filter-value rows than the cap.
        if (count > maxIds) {
          List<String> prunableIdsStr = new ArrayList<>();
          for (int i = 0; i < prunableIds.size(); i++) {
            Integer id = prunableIds.get(i);
            // Collection stops at the first audience without an id, so ids listed after it are not
            // added to the kept list.
            if (id == null) {
              break;
            }
            prunableIdsStr.add(Integer.toString(id.intValue()));
          }
          String ids = TextUtils.join(",", prunableIdsStr);
          String idList = "(" + ids + ")";
          // Among the app's rows whose audience is not in the kept list, the subquery orders by
          // rowid from newest to oldest and skips the newest maxIds rows. Every row whose audience
          // id appears in the rest is deleted. With a cap of 2000 and kept ids (1,2), rows older
          // than the 2000 newest rows of other audiences lose their audiences.
          sqlite.delete("audience_filter_values",
              (new StringBuilder(idList.length() + 140))
              .append("audience_id in (select audience_id from audience_filter_values where app_id=? and audience_id not in ").append(idList)
              .append(" order by rowid desc limit -1 offset ?)").toString(),
              new String[] {appId, Integer.toString(maxIds)});
        }
      }
      sqliteDb.setTransactionSuccessful();
    } finally {
      sqliteDb.endTransaction();
    }
    byte[] storedConfig;
    try {
      // The event configs are cleared before saving, which makes the stored copy smaller; they
      // were already turned into the in-memory maps by storeEventConfigs.
      if (config.isBuilt) {
        config.copyOnWrite();
        config.isBuilt = false;
      }
      AppConfig.clearEventConfig(config.instance);
      storedConfig = config.build().toByteArray();
    } catch (RuntimeException runtimeException) {
      this.appMeasurement.getLogger().warn
          .log("Unable to serialize reduced-size config. Storing full config instead. appId",
              MeasurementLogger.appIdForLog(appId), runtimeException);
      // If serializing the reduced config fails, the received bytes are stored unchanged.
      storedConfig = remoteConfig;
    }
    // The raw version is saved only when STORE_CONFIG_VERSION is on; otherwise null is stored with
    // the config.
    if (this.appMeasurement.config.isFlagEnabled(null, ConfigKeys.STORE_CONFIG_VERSION)) {
      AppDatabase appDatabase = dataController.database;
      AppDataController.checkInitialized(appDatabase);
      appDatabase.saveRemoteConfig(appId, storedConfig, rawVersion);
    } else {
      AppDatabase appDatabase = dataController.database;
      AppDataController.checkInitialized(appDatabase);
      appDatabase.saveRemoteConfig(appId, storedConfig, null);
    }
    // The cache now holds the reduced config without event configs, while the event maps built
    // earlier stay as they are.
    this.appConfigs.put(appId, config.build());
    return true;
  }

  public final boolean shouldLogEvent(final String appId, final String eventName) {
    checkThread();
    ensureConfigLoaded(appId);
    // ecommerce_purchase, purchase and refund are always logged; other events follow their conversion
    // flag, false when unknown.
    if ("ecommerce_purchase".equals(eventName)) {
      return true;
    }
    if (!("purchase".equals(eventName) || "refund".equals(eventName))) {
      // The map is null when the app has no stored config, which gives false.
      Map<String, Boolean> map = eventConversions.get(appId);
      if (map != null) {
        Boolean conversion = map.get(eventName);
        return conversion == null ? false : conversion.booleanValue();
      }
      return false;
    } else {
      return true;
    }
  }

  /**
   * Loads the config if needed; returns null when none is stored for the app.
   */
  public final AppConfig fetchConfig(String appId) {
    ensureActive();
    checkThread();
    Preconditions.checkNotEmpty(appId);
    ensureConfigLoaded(appId);
    return appConfigs.get(appId);
  }

  @Override
  public final boolean shouldSkipUpload() {
    // Returns false on every call.
    return false;
  }

  /**
   * Turns the config's event configs into the blocked, conversion and sampling maps and renames
   * mapped events inside the builder. The three new maps replace the app's previous maps as a
   * whole.
   */
  public final void storeEventConfigs(String appId, AppConfigBuilder config) {
    Map<String, Boolean> blockedMap = new ArrayMap<>();
    Map<String, Boolean> conversionMap = new ArrayMap<>();
    Map<String, Integer> samplingRateMap = new ArrayMap<>();
    for (int i = 0; i < config.instance.getEventConfigCount(); i++) {
      EventConfigBuilder eventConfig = config.instance.getEventConfig(i).toBuilder();
      // An event config with an empty name is logged and left out of all three maps.
      if (TextUtils.isEmpty(eventConfig.getName())) {
        appMeasurement.getLogger().warn
            .log("EventConfig contained null event name");
      } else {
        String eventName = eventConfig.getName();
        String mappedEventName = EventNameMapper.map(eventConfig.getName());
        if (!TextUtils.isEmpty(mappedEventName)) {
          if (eventConfig.isBuilt) {
            eventConfig.copyOnWrite();
            eventConfig.isBuilt = false;
          }
          EventConfig.setName(eventConfig.instance, mappedEventName);
          if (config.isBuilt) {
            config.copyOnWrite();
            config.isBuilt = false;
          }
          // The renamed event config replaces the original at the same index in the app config.
          AppConfig.setEventConfig(config.instance, i, eventConfig.build());
        }

        // eventBlocked is keyed by the name as received, while the conversion and sampling maps use
        // getName() read after the rename, so a mapped event is found under different names in the
        // two kinds of map.
        blockedMap.put(eventName, eventConfig.instance.isBlocked());
        // When two event configs end up with the same name, the later one's values win in each
        // map.
        conversionMap.put(eventConfig.getName(), eventConfig.instance.isConversion());

        if (eventConfig.instance.hasSamplingRate()) {
          // Rates from 2 to 65535 are kept, e.g. 100; values such as 1 or 70000 are logged and
          // left out, so getEventSampleRate returns 1 for them.
          if (eventConfig.getSamplingRate() >= 2 && eventConfig.getSamplingRate() <= 65535) {
            samplingRateMap.put(eventConfig.getName(), eventConfig.getSamplingRate());
          } else {
            appMeasurement.getLogger().warn
                .log("Invalid sampling rate. Event name, sample rate", eventConfig.getName(), eventConfig.getSamplingRate());
          }
        }
      }
    }
    this.eventBlocked.put(appId, blockedMap);
    this.eventConversions.put(appId, conversionMap);
    this.eventSampleRates.put(appId, samplingRateMap);
  }

  /**
   * The two blacklist flags count only when set to "1"; otherwise the event's stored blocked value
   * is returned as is, false when missing.
   */
  public final boolean isEventBlacklisted(String appId, String eventName) {
    checkThread();
    ensureConfigLoaded(appId);
    // The two blacklist flags are checked first, so they win over a stored blocked value of false.
    if ("1".equals(getConfigValue(appId, "measurement.upload.blacklist_internal"))
        && MeasurementUtils.isInternalEvent(eventName)) {
      return true;
    }
    if ("1".equals(getConfigValue(appId, "measurement.upload.blacklist_public"))
        && MeasurementUtils.isPublicEvent(eventName)) {
      return true;
    }
    Map<String, Boolean> eventMap = eventBlocked.get(appId);
    if (eventMap != null) {
      Boolean enabled = eventMap.get(eventName);
      return enabled == null ? false : enabled.booleanValue();
    }
    return false;
  }
}
