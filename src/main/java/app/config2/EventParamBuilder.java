/*
 * Builder of EventParam, started from the shared default instance, with no field methods of its
 * own.
 */
package app.config2;

/** Builder of EventParam. */
public final class EventParamBuilder extends MessageBuilderBase<EventParam, EventParamBuilder> {
    public EventParamBuilder() {
        super(BaseMessage.getDefaultInstance(EventParam.class));
    }

}
