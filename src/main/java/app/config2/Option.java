/*
 * Option message whose fields are read by number through the BaseMessage helpers: 1 name, 2
 * timestamp, 3 string value, 4 long value, 5 double value. OptionBuilder writes them.
 */
package app.config2;

/** One user property of a bundle: name, set time and a string, long or double value. */
public final class Option extends BaseMessage<Option> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class, 2, Long.class,
            3, String.class, 4, Long.class, 5, Double.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static OptionBuilder newBuilder() {
        return new OptionBuilder();
    }

    /**
     * from(this) marks this message as built, so the first setter copies it and this option stays
     * unchanged.
     */
    public OptionBuilder toBuilder() {
        return new OptionBuilder().from(this);
    }

    public String getName() { return str(1); }
    public long getTimestamp() { return num(2); }
    public boolean hasStringValue() { return has(3); }
    public String getStringValue() { return str(3); }
    public boolean hasLongValue() { return has(4); }
    public long getLongValue() { return num(4); }
    public boolean hasDoubleValue() { return has(5); }
    public double getDoubleValue() { return dbl(5); }
}
