/*
 * Audience filter state message with four repeated fields: Long value bits as 1, Long presence
 * bits as 2, IndexedTimestamp entries as 3 and IndexedTimestampList entries as 4. Each static
 * setter replaces a whole field with an ArrayList copy of the list it is given.
 */
package app.config2;

import java.util.ArrayList;
import java.util.List;

/** An audience's filter state: value bits, presence bits, and timestamps by filter index. */
public final class FilterData extends BaseMessage<FilterData> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(-1, Long.class, -2, Long.class,
            -3, IndexedTimestamp.class, -4, IndexedTimestampList.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static MessageBuilderBase<FilterData, ?> newBuilder() {
        // Returns a raw MessageBuilderBase over the default instance, because FilterData has no
        // builder class of its own.
        return new MessageBuilderBase(getDefaultInstance(FilterData.class));
    }

    public List<Long> getValueBits() { return list(1); }
    public List<Long> getPresenceBits() { return list(2); }
    public List<IndexedTimestamp> getTimestamps() { return list(3); }
    public List<IndexedTimestampList> getTimestampLists() { return list(4); }

    /**
     * The copy means later changes to the caller's list do not reach the message. An empty input
     * list still leaves the field present.
     */
    public static void setValueBits(FilterData m, List<Long> v) { m.set(1, new ArrayList<>(v)); }
    public static void setPresenceBits(FilterData m, List<Long> v) { m.set(2, new ArrayList<>(v)); }
    public static void setTimestamps(FilterData m, List<IndexedTimestamp> v) { m.set(3, new ArrayList<>(v)); }
    public static void setTimestampLists(FilterData m, List<IndexedTimestampList> v) { m.set(4, new ArrayList<>(v)); }
}
