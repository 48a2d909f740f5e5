/*
 * Audience message holding an int id in field 1 and repeated filters, event filters in 2 and
 * property filters in 3, read by number through BaseMessage helpers. toBuilder copies it into an
 * AudienceBuilder.
 */
package app.config2;

import java.util.List;

/** An audience of a remote config: its id and its event and property filters. */
public final class Audience extends BaseMessage<Audience> {
    /**
     * Negative numbers mark the two repeated filter fields, which the getters read with list.
     */
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Integer.class, -2, EventFilter.class, -3, PropertyFilter.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static AudienceBuilder newBuilder() {
        return new AudienceBuilder();
    }

    public AudienceBuilder toBuilder() {
        return new AudienceBuilder().from(this);
    }

    public boolean hasAudienceId() { return has(1); }
    /**
     * The stored number is narrowed to int, keeping its low 32 bits.
     */
    public int getAudienceId() { return (int) num(1); }
    public List<EventFilter> getEventFilters() { return list(2); }
    public int getEventFilterCount() { return list(2).size(); }
    public EventFilter getEventFilter(int i) { return getEventFilters().get(i); }
    public List<PropertyFilter> getPropertyFilters() { return list(3); }
    public int getPropertyFilterCount() { return list(3).size(); }
    public PropertyFilter getPropertyFilter(int i) { return getPropertyFilters().get(i); }

    /**
     * Both static setters replace an existing filter in place, so index i must already exist in
     * that list.
     */
    public static void setEventFilter(Audience m, int i, EventFilter f) { m.mutableList(2).set(i, f); }
    public static void setPropertyFilter(Audience m, int i, PropertyFilter f) { m.mutableList(3).set(i, f); }
}
