/*
 * Builder for AppConfig that starts from the default instance and sets fields by number through
 * write(), appending entries and event configs in call order, duplicates included.
 */
package app.config2;

/** Builder of AppConfig. */
public final class AppConfigBuilder extends MessageBuilderBase<AppConfig, AppConfigBuilder> {
    public AppConfigBuilder() {
        super(BaseMessage.getDefaultInstance(AppConfig.class));
    }

    public AppConfigBuilder setVersion(long version) { write().set(1, version); return this; }
    public AppConfigBuilder setGmpAppId(String gmpAppId) { write().set(2, gmpAppId); return this; }

    public AppConfigBuilder addEntry(String key, String value) {
        ConfigEntry entry = new ConfigEntry();
        entry.set(1, key);
        entry.set(2, value);
        write().mutableList(4).add(entry);
        return this;
    }

    /** Adds the settings of one event: blocked, counted as a conversion, sampled 1 in samplingRate (0: not set). */
    public AppConfigBuilder addEventConfig(String name, boolean blocked, boolean conversion, int samplingRate) {
        EventConfig config = new EventConfig();
        config.set(1, name);
        config.set(2, blocked);
        config.set(3, conversion);
        // A rate of 0 leaves field 4 absent, so addEventConfig("e", false, true, 0) stores only
        // the name and the two flags, and a reader sees the sampling rate as not set.
        if (samplingRate != 0) {
            config.set(4, samplingRate);
        }
        write().mutableList(5).add(config);
        return this;
    }
}
