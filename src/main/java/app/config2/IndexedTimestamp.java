/*
 * Message pairing an Integer filter index (field 1) with a Long timestamp (field 2); both read 0
 * when absent. It has no builder class, so newBuilder returns a raw MessageBuilderBase, and the
 * static setters change a message in place.
 */
package app.config2;

/** A filter index and one timestamp. */
public final class IndexedTimestamp extends BaseMessage<IndexedTimestamp> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Integer.class, 2, Long.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static MessageBuilderBase<IndexedTimestamp, ?> newBuilder() {
        return new MessageBuilderBase(getDefaultInstance(IndexedTimestamp.class));
    }

    public int getIndex() { return (int) num(1); }
    public long getTimestamp() { return num(2); }

    public static void setIndex(IndexedTimestamp m, int index) { m.set(1, index); }
    public static void setTimestamp(IndexedTimestamp m, long timestamp) { m.set(2, timestamp); }
}
