/*
 * Typed setters for Option; each writes through write(), so a built option is copied before it
 * changes.
 */
package app.config2;

/** Builder of Option; a value set clears the other kinds. */
public final class OptionBuilder extends MessageBuilderBase<Option, OptionBuilder> {
    public OptionBuilder() {
        super(BaseMessage.getDefaultInstance(Option.class));
    }

    public OptionBuilder setName(String name) { write().set(1, name); return this; }
    /** Sets when the property was set. */
    public OptionBuilder setTimestamp(long timestamp) { write().set(2, timestamp); return this; }
    public OptionBuilder setStringValue(String value) { return setValue(3, value); }
    public OptionBuilder setLongValue(long value) { return setValue(4, value); }
    public OptionBuilder setDoubleValue(double value) { return setValue(5, value); }

    /**
     * Clearing 3, 4 and 5 first keeps at most one value kind: setLongValue(7) followed by
     * setStringValue("a") leaves only field 3. Name and timestamp are not touched.
     */
    private OptionBuilder setValue(int number, Object value) {
        Option option = write();
        option.clear(3);
        option.clear(4);
        option.clear(5);
        option.set(number, value);
        return this;
    }
}
