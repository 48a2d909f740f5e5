/*
 * Builder of EventConfig that only reads the name and sampling rate back from its instance; it has
 * no setters of its own.
 */
package app.config2;

/** Builder of EventConfig. */
public final class EventConfigBuilder extends MessageBuilderBase<EventConfig, EventConfigBuilder> {
    public EventConfigBuilder() {
        super(BaseMessage.getDefaultInstance(EventConfig.class));
    }

    public String getName() { return instance.getName(); }
    public int getSamplingRate() { return instance.getSamplingRate(); }
}
