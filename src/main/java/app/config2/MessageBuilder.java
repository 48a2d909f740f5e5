package app.config2;

import java.util.Collections;
import java.util.List;

/**
 * Every mutator follows one rule. If isBuilt is set, it calls copyOnWrite and clears the flag
 * before touching message. This means the copy happens at most once until isBuilt is set again,
 * and the change always lands on the copy. Getters read message directly and never copy.
 */
public final class MessageBuilder extends MessageBuilderBase<Message, MessageBuilder> {
    public MessageBuilder() {
        super(Message.defaultInstance());
    }

    public int getAnnotationCount() {
        return message.getAnnotationCount();
    }

    public MessageBuilder clearAnnotations() {
        // The copy must come before the static mutator runs, or the change would reach the object
        // that isBuilt marks.
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearAnnotations(message);
        return this;
    }

    public int getOptionCount() {
        return message.getOptionCount();
    }

    public String getTitle() {
        return message.getTitle();
    }

    /**
     * Returns a read-only view, so callers can't change the annotations without going through this
     * builder.
     */
    public List<Event> getAnnotationsList() {
        return Collections.unmodifiableList(message.getAnnotationsList());
    }

    /**
     * Reads from the current message, so the index must be below getAnnotationCount().
     */
    public Event getAnnotation(int i) {
        return message.getAnnotation(i);
    }

    public MessageBuilder clearLabel() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearLabel(message);
        return this;
    }

    // Always fails with a NullPointerException.
    public MessageBuilder resetInternal() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        throw null;
    }

    /**
     * The index must be below getOptionCount().
     */
    public Option getOption(int i) {
        return message.getOption(i);
    }

    public MessageBuilder setDescription(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setDescription(message, str);
        return this;
    }

    public MessageBuilder setKey(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setKey(message, str);
        return this;
    }

    public MessageBuilder setPriority(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setPriority(message, i);
        return this;
    }

    public MessageBuilder setTimestamp(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setTimestamp(message, j);
        return this;
    }

    /**
     * The builder is built at call time; only that result is stored, so later edits to the builder
     * are not seen here.
     */
    public MessageBuilder addOption(OptionBuilder optionBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addOption(message, optionBuilder.build());
        return this;
    }

    public MessageBuilder setVersion(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setVersion(message, i);
        return this;
    }

    public MessageBuilder setLabel(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setLabel(message, str);
        return this;
    }

    public MessageBuilder addAllOptions(Iterable<? extends ResultMessage> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addAllOptions(message, iterable);
        return this;
    }

    /**
     * Overload that takes a finished option, with no build step.
     */
    public MessageBuilder addOption(Option option) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addOption(message, option);
        return this;
    }

    public MessageBuilder setTitle(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setTitle(message, str);
        return this;
    }

    public MessageBuilder setSource(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setSource(message, str);
        return this;
    }

    public String getDescription() {
        return message.getDescription();
    }

    public long getCreated() {
        return message.getCreated();
    }

    /**
     * Like addOption, the header builder is built once when this is called.
     */
    public MessageBuilder addHeader(EventBuilder headerBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addHeader(message, headerBuilder.build());
        return this;
    }

    public MessageBuilder setSubject(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setSubject(message, str);
        return this;
    }

    public MessageBuilder setToken(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setToken(message, str);
        return this;
    }

    public MessageBuilder setCount(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setCount(message, i);
        return this;
    }

    public List<Option> getOptionsList() {
        return Collections.unmodifiableList(message.getOptionsList());
    }

    public MessageBuilder setBudget(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setBudget(message, j);
        return this;
    }

    public String getRegion() {
        return message.getRegion();
    }

    public MessageBuilder clearSize() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearSize(message);
        return this;
    }

    public MessageBuilder setMode(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setMode(message, i);
        return this;
    }

    public MessageBuilder setPath(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setPath(message, str);
        return this;
    }

    public MessageBuilder setUnit(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setUnit(message, str);
        return this;
    }

    public MessageBuilder setUser(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setUser(message, str);
        return this;
    }

    public MessageBuilder clearHeaders() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearHeaders(message);
        return this;
    }

    /**
     * Replaces the header at position i with a freshly built header; i must name an existing
     * header.
     */
    public MessageBuilder setHeader(int i, EventBuilder headerBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setHeader(message, i, headerBuilder.build());
        return this;
    }

    public MessageBuilder setOffset(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setOffset(message, j);
        return this;
    }

    public MessageBuilder setScope(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setScope(message, str);
        return this;
    }

    public MessageBuilder setRequired(boolean z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setRequired(message, z);
        return this;
    }

    public MessageBuilder setDeadline(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setDeadline(message, j);
        return this;
    }

    public MessageBuilder setExpiry(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setExpiry(message, j);
        return this;
    }

    public MessageBuilder setCreated(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setCreated(message, j);
        return this;
    }

    /**
     * Every id in the iterable is added in one call, after at most one copy.
     */
    public MessageBuilder addAllIds(Iterable<? extends Integer> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addAllIds(message, iterable);
        return this;
    }

    public String getAppId() { return instance.getAppId(); }
    public long getMaxTimestamp() { return instance.getMaxTimestamp(); }
    public MessageBuilder setMaxTimestamp(long v) { write().set(5, v); return this; }
    public MessageBuilder clearTimestamp() { write().clear(6); return this; }
    public MessageBuilder clearEvents() { return clearHeaders(); }
    public MessageBuilder addAnnotations(Iterable<? extends Event> events) { for (Event e : events) write().mutableList(1).add(e); return this; }
    public MessageBuilder setOptionAt(int i, Option option) { write().mutableList(2).set(i, option); return this; }
    public MessageBuilder removeOption(int i) { write().mutableList(2).remove(i); return this; }
    public MessageBuilder clearAudiences() { write().clear(3); return this; }
    /** Clears the audience results too (both clears run before new results are added). */
    public MessageBuilder signMimeTypes() { return clearAudiences(); }
    public MessageBuilder setRetryCount(int v) { write().set(12, v); return this; }
    public MessageBuilder setPlatform(String v) { write().set(16, v); return this; }
    public MessageBuilder setAnnotationPair(String v) { write().set(24, v); return this; }
    public MessageBuilder setModel(String v) { write().set(26, v); return this; }
    public MessageBuilder setAppToken(String v) { write().set(31, v); return this; }
    /** Clears what the last upload of this bundle set. */
    public MessageBuilder resetUploadFields() { Message m = write(); m.clear(33); m.clear(34); m.clear(35); return this; }
    public MessageBuilder setUploadTimestamp(long v) { write().set(33, v); return this; }
    public MessageBuilder setServiceUpload(boolean v) { write().set(34, v); return this; }
    public MessageBuilder setChecksum(long v) { write().set(35, v); return this; }
    public MessageBuilder clearDeviceId() { write().clear(19); return this; }
    public MessageBuilder clearAdId() { write().clear(24); return this; }
    public MessageBuilder clearAdTracking() { write().clear(25); return this; }
    public MessageBuilder clearInstanceId() { write().clear(30); return this; }
}
