/*
 * Message pairing an Integer filter index (field 1) with a repeated Long timestamp list (field 2).
 * setTimestamps stores an ArrayList copy, so the caller's list stays separate. The index reads 0
 * and the list reads empty when absent.
 */
package app.config2;

import java.util.ArrayList;
import java.util.List;

/** A filter index and its timestamps. */
public final class IndexedTimestampList extends BaseMessage<IndexedTimestampList> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Integer.class, -2, Long.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static MessageBuilderBase<IndexedTimestampList, ?> newBuilder() {
        return new MessageBuilderBase(getDefaultInstance(IndexedTimestampList.class));
    }

    public int getIndex() { return (int) num(1); }
    public List<Long> getTimestamps() { return list(2); }

    public static void setIndex(IndexedTimestampList m, int index) { m.set(1, index); }
    public static void setTimestamps(IndexedTimestampList m, List<Long> timestamps) { m.set(2, new ArrayList<>(timestamps)); }
}
