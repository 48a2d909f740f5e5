/*
 * Event message: name as field 1, a repeated Param list as 2, Long timestamps as 3 and 4, and an
 * Integer count as 5. Absent fields read empty or zero; toBuilder starts an EventBuilder from this
 * message's values.
 */
package app.config2;

import java.util.List;

/** One logged event of a bundle: name, parameters, time and the time of the event of that name before it. */
public final class Event extends BaseMessage<Event> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class, -2, Param.class,
            3, Long.class, 4, Long.class, 5, Integer.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static EventBuilder newBuilder() {
        return new EventBuilder();
    }

    public EventBuilder toBuilder() {
        return new EventBuilder().from(this);
    }

    public String getName() { return str(1); }
    public List<Param> getParams() { return list(2); }
    public long getTimestamp() { return num(3); }
    public long getPreviousTimestamp() { return num(4); }
    public int getCount() { return (int) num(5); }

    /**
     * Appends straight to the given message's list, creating the list on first use, without going
     * through a builder.
     */
    public static void addParam(Event e, Param p) { e.mutableList(2).add(p); }
}
