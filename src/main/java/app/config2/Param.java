/*
 * Param message read by field number: 1 name, 2 string value, 3 long value, 4 double value.
 * ParamBuilder writes them.
 */
package app.config2;

/** One event parameter: a name and a string, long or double value. */
public final class Param extends BaseMessage<Param> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class, 2, String.class,
            3, Long.class, 4, Double.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static ParamBuilder newBuilder() {
        return new ParamBuilder();
    }

    public ParamBuilder toBuilder() {
        return new ParamBuilder().from(this);
    }

    public String getName() { return str(1); }
    public boolean hasStringValue() { return has(2); }
    public String getStringValue() { return str(2); }
    public boolean hasLongValue() { return has(3); }
    public long getLongValue() { return num(3); }
    /**
     * The int accessors read the same field 3 as the long ones. The cast keeps the low 32 bits, so
     * a stored 4294967301 reads as 5.
     */
    public boolean hasIntValue() { return has(3); }
    public int getIntValue() { return (int) num(3); }
    public boolean hasDoubleValue() { return has(4); }
    public double getDoubleValue() { return dbl(4); }
}
