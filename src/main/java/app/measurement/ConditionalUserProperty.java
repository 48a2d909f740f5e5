/*
 * A mutable holder for one conditional property, with every field public and set positionally by
 * the main constructor. The copy constructor is shallow. It copies the primitive values and the
 * references, but the UserAttribute and the three EventRecords stay shared with the original, so
 * changing one of them through either copy shows in both. Any of the three events may be null.
 */
package app.measurement;

/**
 * A user property set only once an event triggers it (table conditional_properties): it waits
 * trigger_timeout ms for trigger_event_name, is then active for time_to_live ms, and logs timedOutEvent,
 * triggeredEvent or expiredEvent as it goes.
 */
public final class ConditionalUserProperty {
    public String appId;
    public String origin;
    public UserAttribute userAttribute;
    public long creationTimestamp;
    public boolean active;
    public String triggerEventName;
    public EventRecord timedOutEvent;
    public long triggerTimeout;
    public EventRecord triggeredEvent;
    public long triggeredTimestamp;
    public long timeToLive;
    public EventRecord expiredEvent;

    /**
     * The parameter order follows the lifecycle: creation, the trigger wait, triggering, then time
     * to live, each with the event it logs.
     */
    public ConditionalUserProperty(String appId, String origin, UserAttribute userAttribute, long creationTimestamp,
            boolean active, String triggerEventName, EventRecord timedOutEvent, long triggerTimeout,
            EventRecord triggeredEvent, long triggeredTimestamp, long timeToLive, EventRecord expiredEvent) {
        this.appId = appId;
        this.origin = origin;
        this.userAttribute = userAttribute;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.timedOutEvent = timedOutEvent;
        this.triggerTimeout = triggerTimeout;
        this.triggeredEvent = triggeredEvent;
        this.triggeredTimestamp = triggeredTimestamp;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }

    /**
     * Passes every field of other through the main constructor, so a new field must be added in
     * both places to be copied.
     */
    public ConditionalUserProperty(ConditionalUserProperty other) {
        this(other.appId, other.origin, other.userAttribute, other.creationTimestamp, other.active, other.triggerEventName,
                other.timedOutEvent, other.triggerTimeout, other.triggeredEvent, other.triggeredTimestamp, other.timeToLive,
                other.expiredEvent);
    }
}
