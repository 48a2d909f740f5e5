/*
 * Builds a Message by editing a copy-on-write working copy. Each mutator first copies the message
 * if isBuilt is set and clears that flag. It then applies one static Message operation or, in the
 * compact methods at the end, a numbered-field change through write(). Getters read the working
 * message without copying. Every mutator returns this so calls chain. Builders passed to
 * addOption, addEvent and setEvent are built at the moment of the call.
 */
package app.config2;

import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends MessageBuilderBase<Message, MessageBuilder> {
    public MessageBuilder() {
        super(Message.defaultInstance());
    }

    /**
     * Reflects every change made through this builder so far.
     */
    public int getEventCount() {
        return message.getEventCount();
    }

    public MessageBuilder clearEvents() {
        // copyOnWrite runs only while isBuilt is set, and the flag is then cleared. So only the
        // first change after that point pays for a copy, and later changes edit message directly.
        // Every mutator below repeats this step before it edits.
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearEvents(message);
        return this;
    }

    public int getOptionCount() {
        return message.getOptionCount();
    }

    public String getOsVersion() {
        return message.getOsVersion();
    }

    /**
     * Returns a read-only view, so callers can't change the events without going through this
     * builder.
     */
    public List<Event> getEventsList() {
        return Collections.unmodifiableList(message.getEventsList());
    }

    /**
     * Reads from the current message, so the index must be below getEventCount().
     */
    public Event getEvent(int i) {
        return message.getEvent(i);
    }

    public MessageBuilder clearBackupId() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearBackupId(message);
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
     * Reads from the current message, so i must be below getOptionCount().
     */
    public Option getOption(int i) {
        return message.getOption(i);
    }

    public MessageBuilder setAppInstanceId(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setAppInstanceId(message, str);
        return this;
    }

    public MessageBuilder setAppKey(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setAppKey(message, str);
        return this;
    }

    public MessageBuilder setAppVersionCode(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setAppVersionCode(message, i);
        return this;
    }

    public MessageBuilder setPreviousBundleStart(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setPreviousBundleStart(message, j);
        return this;
    }

    /**
     * Calls optionBuilder.build() once, when this method runs, and adds the resulting Option.
     */
    public MessageBuilder addOption(OptionBuilder optionBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addOption(message, optionBuilder.build());
        return this;
    }

    public MessageBuilder setOsLevel(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setOsLevel(message, i);
        return this;
    }

    public MessageBuilder setBackupId(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setBackupId(message, str);
        return this;
    }

    /**
     * The copy step runs once, however many results the iterable holds.
     */
    public MessageBuilder addAudienceResults(Iterable<? extends ResultMessage> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addAudienceResults(message, iterable);
        return this;
    }

    /**
     * Takes an Option that is already built, so no build() call happens here.
     */
    public MessageBuilder addOption(Option option) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addOption(message, option);
        return this;
    }

    public MessageBuilder setOsVersion(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setOsVersion(message, str);
        return this;
    }

    public MessageBuilder setGmpAppId(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setGmpAppId(message, str);
        return this;
    }

    public String getAppInstanceId() {
        return message.getAppInstanceId();
    }

    public long getCreated() {
        return message.getCreated();
    }

    /**
     * Like addOption, the event builder is built once when this is called.
     */
    public MessageBuilder addEvent(EventBuilder eventBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addEvent(message, eventBuilder.build());
        return this;
    }

    public MessageBuilder setLocale(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setLocale(message, str);
        return this;
    }

    public MessageBuilder setAppVersion(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setAppVersion(message, str);
        return this;
    }

    /**
     * i is a position in the same numbering that getEvent and getEventsList use.
     */
    public MessageBuilder removeEvent(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.removeEvent(message, i);
        return this;
    }

    /**
     * Read-only view, like getEventsList.
     */
    public List<Option> getOptionsList() {
        return Collections.unmodifiableList(message.getOptionsList());
    }

    public MessageBuilder setInstallSource(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setInstallSource(message, j);
        return this;
    }

    public String getRegion() {
        return message.getRegion();
    }

    public MessageBuilder clearPreviousBundleEnd() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.clearPreviousBundleEnd(message);
        return this;
    }

    public MessageBuilder setBundleSequence(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setBundleSequence(message, i);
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

    public MessageBuilder setConsent(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setConsent(message, str);
        return this;
    }

    public MessageBuilder setAppStore(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setAppStore(message, str);
        return this;
    }

    /**
     * Replaces the event at position i with a freshly built event; i must name an existing
     * event.
     */
    public MessageBuilder setEvent(int i, EventBuilder eventBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setEvent(message, i, eventBuilder.build());
        return this;
    }

    public MessageBuilder setPreviousBundleEnd(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setPreviousBundleEnd(message, j);
        return this;
    }

    public MessageBuilder setAppId(String str) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setAppId(message, str);
        return this;
    }

    public MessageBuilder setLimitAdTracking(boolean z) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setLimitAdTracking(message, z);
        return this;
    }

    public MessageBuilder setCertificateHash(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setCertificateHash(message, j);
        return this;
    }

    public MessageBuilder setConfigVersion(long j) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.setConfigVersion(message, j);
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
     * Takes boxed Integer values from the iterable.
     */
    public MessageBuilder addAllIds(Iterable<? extends Integer> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        Message.addAllIds(message, iterable);
        return this;
    }

    /**
     * These two getters read instance, while the getters above read message.
     */
    public String getAppId() { return instance.getAppId(); }
    public long getMaxTimestamp() { return instance.getMaxTimestamp(); }
    /**
     * Writes field 5 through write() instead of a named Message setter. The one-line methods that
     * follow use the same pattern, with the field number given in each call.
     */
    public MessageBuilder setMaxTimestamp(long v) { write().set(5, v); return this; }
    /**
     * Clears field 6 by number.
     */
    public MessageBuilder clearPreviousBundleStart() { write().clear(6); return this; }
    /**
     * Calls write() once per event and appends each event to list 1. An empty iterable never calls
     * write() and leaves the message as it was.
     */
    public MessageBuilder addEvents(Iterable<? extends Event> events) { for (Event e : events) write().mutableList(1).add(e); return this; }
    /**
     * Replaces the entry at position i in list 2 with option.
     */
    public MessageBuilder setOptionAt(int i, Option option) { write().mutableList(2).set(i, option); return this; }
    /**
     * Removes position i from list 2.
     */
    public MessageBuilder removeOption(int i) { write().mutableList(2).remove(i); return this; }
    public MessageBuilder clearAudiences() { write().clear(3); return this; }
    /**
     * Sets fields 12, 16, 24, 26 and 31 by number, one per method.
     */
    public MessageBuilder setRetryCount(int v) { write().set(12, v); return this; }
    public MessageBuilder setPlatform(String v) { write().set(16, v); return this; }
    public MessageBuilder setAdId(String v) { write().set(24, v); return this; }
    public MessageBuilder setModel(String v) { write().set(26, v); return this; }
    public MessageBuilder setFirebaseInstanceId(String v) { write().set(31, v); return this; }
    /** Clears what the last upload of this bundle set. */
    public MessageBuilder resetUploadFields() { Message m = write(); m.clear(33); m.clear(34); m.clear(35); return this; }
    /**
     * Fields 33, 34 and 35, written by these three setters, are the ones that resetUploadFields
     * clears together.
     */
    public MessageBuilder setUploadTimestamp(long v) { write().set(33, v); return this; }
    public MessageBuilder setServiceUpload(boolean v) { write().set(34, v); return this; }
    public MessageBuilder setChecksum(long v) { write().set(35, v); return this; }
    public MessageBuilder clearDeviceId() { write().clear(19); return this; }
    /**
     * Clears field 24, the same field that setAdId writes.
     */
    public MessageBuilder clearAdId() { write().clear(24); return this; }
    public MessageBuilder clearAdTracking() { write().clear(25); return this; }
    public MessageBuilder clearInstanceId() { write().clear(30); return this; }
}
