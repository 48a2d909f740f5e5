/*
 * Audience event filter message: an Integer filter id as field 1, the event name as 2, a repeated
 * EventParam list as 3, and a session-scoped flag as 4. The has methods tell an unset id or flag
 * apart from 0 or false.
 */
package app.config2;

import java.util.List;

/** An audience filter on events of one name and their parameters. */
public final class EventFilter extends BaseMessage<EventFilter> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Integer.class, 2, String.class, -3, EventParam.class, 4, Boolean.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static EventFilterBuilder newBuilder() {
        return new EventFilterBuilder();
    }

    public EventFilterBuilder toBuilder() {
        return new EventFilterBuilder().from(this);
    }

    public boolean hasFilterId() { return has(1); }
    public int getFilterId() { return (int) num(1); }
    public String getEventName() { return str(2); }
    public int getParamCount() { return list(3).size(); }
    /**
     * Throws IndexOutOfBoundsException when i is outside the param list, and for any i when there
     * are no params.
     */
    public EventParam getParam(int i) { return this.<EventParam>list(3).get(i); }
    public boolean hasSessionScoped() { return has(4); }
    public boolean isSessionScoped() { return bool(4); }

    public static void setEventName(EventFilter m, String name) { m.set(2, name); }
    /**
     * Replaces an element of the message's param list in place; the list must already hold index
     * i.
     */
    public static void setParam(EventFilter m, int i, EventParam p) { m.mutableList(3).set(i, p); }
}
