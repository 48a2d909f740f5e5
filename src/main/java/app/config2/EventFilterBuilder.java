/*
 * Builder of EventFilter, started from the shared default instance, with no field methods of its
 * own.
 */
package app.config2;

/** Builder of EventFilter. */
public final class EventFilterBuilder extends MessageBuilderBase<EventFilter, EventFilterBuilder> {
    public EventFilterBuilder() {
        super(BaseMessage.getDefaultInstance(EventFilter.class));
    }

}
