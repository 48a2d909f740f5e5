/*
 * Per-event remote settings message: name as field 1, blocked and conversion flags as 2 and 3, and
 * an Integer sampling rate as 4. Absent flags read false and an absent rate reads 0.
 */
package app.config2;

import java.util.List;

/** Remote settings of one event: blocked, conversion, sampling rate. */
public final class EventConfig extends BaseMessage<EventConfig> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class, 2, Boolean.class, 3, Boolean.class, 4, Integer.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static EventConfigBuilder newBuilder() {
        return new EventConfigBuilder();
    }

    public EventConfigBuilder toBuilder() {
        return new EventConfigBuilder().from(this);
    }

    public String getName() { return str(1); }
    /** True when the event is blocked. */
    public boolean isBlocked() { return bool(2); }
    /** True when the event counts as a conversion. */
    public boolean isConversion() { return bool(3); }
    /**
     * Tells an unset rate apart from one explicitly set to 0, which getSamplingRate cannot do.
     */
    public boolean hasSamplingRate() { return has(4); }
    public int getSamplingRate() { return (int) num(4); }

    /**
     * Changes the given message in place, outside any builder.
     */
    public static void setName(EventConfig m, String name) { m.set(1, name); }
}
