/*
 * Audience result message: 1 id, 2 enabled flag, 3 and 4 FilterData, the first read as metadata
 * and the second as data. It has no builder class of its own, so newBuilder() returns the generic
 * one.
 */
package app.config2;

/** One audience's result in a bundle: its id, whether it is new, and its filter data. */
public final class ResultMessage extends BaseMessage<ResultMessage> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Integer.class, 2, Boolean.class,
            3, FilterData.class, 4, FilterData.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static MessageBuilderBase<ResultMessage, ?> newBuilder() {
        return new MessageBuilderBase(getDefaultInstance(ResultMessage.class));
    }

    public int getId() { return (int) num(1); }
    public boolean getEnabled() { return bool(2); }
    public FilterData getMetadata() { return msg(3, FilterData.class); }
    public FilterData getData() { return msg(4, FilterData.class); }

    /**
     * These setters change m in place without copy-on-write, so they suit a message not yet handed
     * to others.
     */
    public static void setId(ResultMessage m, int id) { m.set(1, id); }
    public static void setEnabled(ResultMessage m, boolean enabled) { m.set(2, enabled); }
    public static void setMetadata(ResultMessage m, FilterData data) { m.set(3, data); }
    public static void setData(ResultMessage m, FilterData data) { m.set(4, data); }
}
