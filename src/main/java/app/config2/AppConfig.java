/*
 * Remote app config message whose fields are read by number through BaseMessage helpers: 1 is the
 * version, 2 the gmp app id and 3 the active flag, while 4 entries, 5 event configs, 6 audiences
 * and 7 programs are repeated. toBuilder copies it into an AppConfigBuilder, and the static
 * setters change a message's lists in place.
 */
package app.config2;

import java.util.List;

/** A remote config of an app as the config host sends it: version, gmp app id, key/value entries, per-event settings, audiences and EES programs. */
public final class AppConfig extends BaseMessage<AppConfig> {
    /**
     * Pairs of field number and type; negative numbers mark the repeated fields that the getters
     * read with list.
     */
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Long.class, 2, String.class, 3, Boolean.class, -4, ConfigEntry.class, -5, EventConfig.class, -6, Audience.class, -7, EesProgram.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static AppConfigBuilder newBuilder() {
        return new AppConfigBuilder();
    }

    public AppConfigBuilder toBuilder() {
        return new AppConfigBuilder().from(this);
    }

    public static AppConfig defaultInstance() { return getDefaultInstance(AppConfig.class); }
    public static AppConfig empty() { return defaultInstance(); }

    public boolean hasVersion() { return has(1); }
    /**
     * A config counts as valid only when field 1, the version, is present.
     */
    public boolean isValid() { return hasVersion(); }
    public long getVersion() { return num(1); }
    public boolean hasGmpAppId() { return has(2); }
    public String getGmpAppId() { return str(2); }
    public boolean isActive() { return bool(3); }
    public List<ConfigEntry> getEntries() { return list(4); }
    public int getEventConfigCount() { return list(5).size(); }
    public EventConfig getEventConfig(int i) { return this.<EventConfig>list(5).get(i); }
    public List<Audience> getAudienceList() { return list(6); }
    public int getProgramCount() { return list(7).size(); }
    public List<EesProgram> getProgramList() { return list(7); }

    /**
     * List.set needs an existing index i, so this replaces an event config and can't append one.
     */
    public static void setEventConfig(AppConfig m, int i, EventConfig c) { m.mutableList(5).set(i, c); }
    public static void clearEventConfig(AppConfig m) { m.clear(5); }
}
