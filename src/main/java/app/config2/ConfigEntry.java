/*
 * Key/value message with two string fields, key as 1 and value as 2; either reads as empty when
 * absent.
 */
package app.config2;

/** One key/value entry of a remote config. */
public final class ConfigEntry extends BaseMessage<ConfigEntry> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class, 2, String.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public String getKey() { return str(1); }
    public String getValue() { return str(2); }
}
