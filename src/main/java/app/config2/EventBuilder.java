/*
 * Reads and changes an Event through the builder's instance. Every mutator calls write() before
 * touching a field and returns this for chaining.
 */
package app.config2;

import java.util.Collections;
import java.util.List;

/** Builder of Event. */
public final class EventBuilder extends MessageBuilderBase<Event, EventBuilder> {
    public EventBuilder() {
        super(BaseMessage.getDefaultInstance(Event.class));
    }

    public String getName() { return instance.getName(); }
    /**
     * An unmodifiable view, so a caller can change params only through the methods below.
     */
    public List<Param> getParams() { return Collections.unmodifiableList(instance.getParams()); }
    public int getParamCount() { return instance.getParams().size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside the param list, which means any index
     * when no params are set.
     */
    public Param getParam(int i) { return instance.getParams().get(i); }
    public long getTimestamp() { return instance.getTimestamp(); }
    public long getPreviousTimestamp() { return instance.getPreviousTimestamp(); }
    public int getCount() { return instance.getCount(); }

    public EventBuilder setName(String name) { write().set(1, name); return this; }
    public EventBuilder addParam(ParamBuilder param) { write().mutableList(2).add(param.build()); return this; }
    public EventBuilder addParam(Param param) { write().mutableList(2).add(param); return this; }
    /**
     * mutableList creates the list when it is absent. On an Event with no params, setParamAt and
     * removeParamAt therefore leave an empty list in field 2 and then throw
     * IndexOutOfBoundsException.
     */
    public EventBuilder setParamAt(int i, Param param) { write().mutableList(2).set(i, param); return this; }
    public EventBuilder removeParamAt(int i) { write().mutableList(2).remove(i); return this; }
    /**
     * Removes field 2 entirely, so the result no longer equals an Event that holds an empty param
     * list.
     */
    public EventBuilder clearParams() { write().clear(2); return this; }
    /**
     * Stored as a Long, the type parsing yields for fields 3 and 4, so a built Event and its
     * parsed bytes can compare equal.
     */
    public EventBuilder setTimestamp(long timestamp) { write().set(3, timestamp); return this; }
    public EventBuilder setPreviousTimestamp(long timestamp) { write().set(4, timestamp); return this; }
    /**
     * Stored as an Integer, the type parsing yields for field 5; a Long here would make equals
     * fail against a parsed copy.
     */
    public EventBuilder setCount(int count) { write().set(5, count); return this; }
}
