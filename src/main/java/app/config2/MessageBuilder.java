package app.config2;

import internal.ConstructorMarker;

import java.util.Collections;
import java.util.List;

/**
 * Every mutator follows one rule. If isBuilt is set, it calls copyOnWrite and clears the flag
 * before touching message. This means the copy happens at most once until isBuilt is set again,
 * and the change always lands on the copy. Getters read message directly and never copy.
 */
public final class MessageBuilder extends MessageBuilderBase<BundleMessage, MessageBuilder> {
    public MessageBuilder() {
        super(BundleMessage.defaultInstance());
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
        BundleMessage.clearAnnotations(message);
        return this;
    }

    public MessageBuilder clearEntries() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearEntries(message);
        return this;
    }

    public int getOptionCount() {
        return message.getOptionCount();
    }

    public MessageBuilder clearBody() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearBody(message);
        return this;
    }

    public MessageBuilder clearItems() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearItems(message);
        return this;
    }

    public long getTimeout() {
        return message.getTimeout();
    }

    public MessageBuilder clearPriority() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearPriority(message);
        return this;
    }

    public String getTitle() {
        return message.getTitle();
    }

    public MessageBuilder clearSource() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearSource(message);
        return this;
    }

    /**
     * Returns a read-only view, so callers can't change the annotations without going through this
     * builder.
     */
    public List<AnnotationMessage> getAnnotationsList() {
        return Collections.unmodifiableList(((BundleMessage) message).getAnnotationsList());
    }

    /**
     * Reads from the current message, so the index must be below getAnnotationCount().
     */
    public AnnotationMessage getAnnotation(int i) {
        return message.getAnnotation(i);
    }

    public MessageBuilder clearLabel() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearLabel(message);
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
    public OptionMessage getOption(int i) {
        return message.getOption(i);
    }

    /**
     * Every element of the iterable is added in one call, after at most one copy.
     */
    public MessageBuilder addAllAnnotations(Iterable<? extends AnnotationMessage> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.addAllAnnotations(message, iterable);
        return this;
    }

    public MessageBuilder setDescription(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setDescription(message, str);
        return this;
    }

    public MessageBuilder setKey(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setKey(message, str);
        return this;
    }

    public MessageBuilder setLimit(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setLimit(message, i);
        return this;
    }

    public MessageBuilder setPriority(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setPriority(message, i);
        return this;
    }

    public MessageBuilder setTimestamp(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setTimestamp(message, j);
        return this;
    }

    /**
     * The builder is built at call time; only that result is stored, so later edits to the builder
     * are not seen here.
     */
    public MessageBuilder addOption(OptionMessageBuilder optionBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.addOption(message, optionBuilder.build());
        return this;
    }

    /**
     * Inserts at position i. Options already at i or after it keep their order behind the new one.
     */
    public MessageBuilder insertOption(int i, OptionMessage option) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.insertOption(message, i, option);
        return this;
    }

    public MessageBuilder setVersion(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setVersion(message, i);
        return this;
    }

    public MessageBuilder setLabel(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setLabel(message, str);
        return this;
    }

    public MessageBuilder addAllOptions(Iterable<? extends EntryMessage> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.addAllOptions(message, iterable);
        return this;
    }

    /**
     * Overload that takes a finished option, with no build step.
     */
    public MessageBuilder addOption(OptionMessage option) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.addOption(message, option);
        return this;
    }

    public MessageBuilder setTitle(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setTitle(message, str);
        return this;
    }

    public MessageBuilder setSource(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setSource(message, str);
        return this;
    }

    public String getDescription() {
        return message.getDescription();
    }

    public long getCreated() {
        return message.getCreated();
    }

    public MessageBuilder clearEnabled() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearEnabled(message);
        return this;
    }

    public MessageBuilder clearExpiry() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearExpiry(message);
        return this;
    }

    /**
     * Like addOption, the header builder is built once when this is called.
     */
    public MessageBuilder addHeader(HeaderMessageBuilder headerBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.addHeader(message, headerBuilder.build());
        return this;
    }

    public MessageBuilder setSubject(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setSubject(message, str);
        return this;
    }

    public MessageBuilder setToken(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setToken(message, str);
        return this;
    }

    public MessageBuilder setCount(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setCount(message, i);
        return this;
    }

    public MessageBuilder setFlags(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setFlags(message, i);
        return this;
    }

    public List<OptionMessage> getOptionsList() {
        return Collections.unmodifiableList(((BundleMessage) message).getOptionsList());
    }

    public MessageBuilder setBudget(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setBudget(message, j);
        return this;
    }

    public MessageBuilder setHost(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setHost(message, str);
        return this;
    }

    public MessageBuilder setName(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setName(message, str);
        return this;
    }

    public String getRegion() {
        return message.getRegion();
    }

    public MessageBuilder clearCreated() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearCreated(message);
        return this;
    }

    public MessageBuilder clearSize() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearSize(message);
        return this;
    }

    public MessageBuilder setDelay(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setDelay(message, j);
        return this;
    }

    public MessageBuilder setEnabled(boolean z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setEnabled(message, z);
        return this;
    }

    public MessageBuilder setMode(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setMode(message, i);
        return this;
    }

    public MessageBuilder setPath(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setPath(message, str);
        return this;
    }

    public MessageBuilder setUnit(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setUnit(message, str);
        return this;
    }

    public MessageBuilder setUser(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setUser(message, str);
        return this;
    }

    public MessageBuilder clearHeaders() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearHeaders(message);
        return this;
    }

    /**
     * Replaces the header at position i with a freshly built header; i must name an existing
     * header.
     */
    public MessageBuilder setHeader(int i, HeaderMessageBuilder headerBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setHeader(message, i, headerBuilder.build());
        return this;
    }

    public MessageBuilder setOffset(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setOffset(message, j);
        return this;
    }

    public MessageBuilder setNonce(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setNonce(message, j);
        return this;
    }

    public MessageBuilder setScope(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setScope(message, str);
        return this;
    }

    public MessageBuilder setRequired(boolean z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setRequired(message, z);
        return this;
    }

    public MessageBuilder clearDeadline() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.clearDeadline(message);
        return this;
    }

    public MessageBuilder setInterval(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setInterval(message, j);
        return this;
    }

    public MessageBuilder setRegion(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setRegion(message, str);
        return this;
    }

    public MessageBuilder setRetries(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setRetries(message, j);
        return this;
    }

    public MessageBuilder setDeadline(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setDeadline(message, j);
        return this;
    }

    public MessageBuilder setExpiry(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setExpiry(message, j);
        return this;
    }

    public MessageBuilder setCreated(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setCreated(message, j);
        return this;
    }

    public MessageBuilder setSize(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        BundleMessage.setSize(message, j);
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
        BundleMessage.addAllIds(message, iterable);
        return this;
    }

    /**
     * Starts from the same default instance as the no-argument constructor; the marker only picks
     * this overload.
     */
    public MessageBuilder(ConstructorMarker marker) {
        super(BundleMessage.defaultInstance());
    }
}
