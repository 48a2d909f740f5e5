/*
 * Message holding a filter parameter's name as string field 1. setValue writes that name in place,
 * and getName reads it back as "" when absent.
 */
package app.config2;

/** The parameter an event filter matches, by name. */
public final class EventParam extends BaseMessage<EventParam> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static EventParamBuilder newBuilder() {
        return new EventParamBuilder();
    }

    public EventParamBuilder toBuilder() {
        return new EventParamBuilder().from(this);
    }

    public String getName() { return str(1); }

    /** Sets the name of the parameter the filter matches. */
    public static void setValue(EventParam m, String name) { m.set(1, name); }
}
