/*
 * Upload bundle message with 36 numbered fields: repeated events, user properties, audience
 * results and Integer ids, plus timestamps, counters and app and device strings. The getters
 * follow BaseMessage's defaults, so an absent string reads empty and an absent number reads zero.
 * Each static mutator changes the message passed to it directly, and the setters store the boxed
 * type that parsing yields for their field, so built and parsed bundles compare equal.
 */
package app.config2;

import java.util.List;

/**
 * One upload bundle of an app: its events, user properties
 * (options) and audience results, the bundle's time span and the app's and device's details. Changed only
 * through MessageBuilder, by the static mutators below.
 */
public final class Message extends BaseMessage<Message> {
    /**
     * Pairs of field number and kind used by mergeFrom. The negative entries (1, 2, 3 and 32) are
     * the fields read here through list() and written as one record per element.
     */
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(-1, Event.class, -2, Option.class,
            -3, ResultMessage.class, 4, Long.class, 5, Long.class, 6, Long.class, 7, Long.class, 8, Integer.class,
            9, String.class, 10, Long.class, 11, String.class, 12, Integer.class, 13, String.class, 14, String.class,
            15, Integer.class, 16, String.class, 17, String.class, 18, String.class, 19, String.class, 20, String.class,
            21, String.class, 22, String.class, 23, Long.class, 24, String.class, 25, Boolean.class, 26, String.class,
            27, Integer.class, 28, String.class, 29, Long.class, 30, String.class, 31, String.class, -32, Integer.class,
            33, Long.class, 34, Boolean.class, 35, Long.class, 36, String.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static Message defaultInstance() {
        return getDefaultInstance(Message.class);
    }

    public static MessageBuilder create() {
        return new MessageBuilder();
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder();
    }

    public MessageBuilder toBuilder() {
        return new MessageBuilder().from(this);
    }

    // Events.
    public List<Event> getEventsList() { return list(1); }
    /**
     * An absent event list counts as 0.
     */
    public int getEventCount() { return list(1).size(); }
    /**
     * Throws IndexOutOfBoundsException when i is outside the event list.
     */
    public Event getEvent(int i) { return this.<Event>list(1).get(i); }
    /**
     * Appends to field 1 and creates the list on first use.
     */
    static void addEvent(Message m, Event e) { m.mutableList(1).add(e); }
    /**
     * Replaces an existing event; the list must already hold index i.
     */
    static void setEvent(Message m, int i, Event e) { m.mutableList(1).set(i, e); }
    /** Removes the event at i. */
    static void removeEvent(Message m, int i) { m.mutableList(1).remove(i); }
    /**
     * Removes the whole event field, so a later getEventCount reads 0 and the field is not
     * written.
     */
    static void clearEvents(Message m) { m.clear(1); }

    // User properties.
    public List<Option> getOptionsList() { return list(2); }
    /**
     * An absent option list counts as 0.
     */
    public int getOptionCount() { return list(2).size(); }
    /**
     * Throws IndexOutOfBoundsException when i is outside the option list.
     */
    public Option getOption(int i) { return this.<Option>list(2).get(i); }
    /**
     * Unlike the event mutators, the option mutators are public, so code outside the package can
     * change a message directly.
     */
    public static void addOption(Message m, Option o) { m.mutableList(2).add(o); }
    /**
     * Replaces an existing option; the list must already hold index i.
     */
    public static void setOption(Message m, int i, Option o) { m.mutableList(2).set(i, o); }

    // Audience results.
    static void addAudienceResults(Message m, Iterable<? extends ResultMessage> results) { for (ResultMessage r : results) m.mutableList(3).add(r); }

    /** Start of the bundle's events (also the gmp version where the bundle is first made). */
    public long getCreated() { return num(4); }
    /**
     * Stored as a Long, the type parsing gives field 4.
     */
    static void setCreated(Message m, long v) { m.set(4, v); }
    /** Start of the previous bundle. */
    static void setPreviousBundleStart(Message m, long v) { m.set(6, v); }
    /** End of the previous bundle. */
    static void setPreviousBundleEnd(Message m, long v) { m.set(7, v); }
    /**
     * Removes field 7 entirely, so it is neither written nor read as present.
     */
    static void clearPreviousBundleEnd(Message m) { m.clear(7); }
    /**
     * Stored as an Integer to match the Integer kind the schema gives field 8.
     */
    static void setBundleSequence(Message m, int v) { m.set(8, v); }
    static void setBackupId(Message m, String v) { m.set(9, v); }
    /**
     * Removes field 9, after which it reads as "".
     */
    static void clearBackupId(Message m) { m.clear(9); }
    static void setConfigVersion(Message m, long v) { m.set(10, v); }
    static void setAppVersion(Message m, String v) { m.set(11, v); }
    static void setAppId(Message m, String v) { m.set(13, v); }
    static void setGmpAppId(Message m, String v) { m.set(14, v); }
    /**
     * Stored as an Integer to match field 15's Integer kind.
     */
    static void setAppVersionCode(Message m, int v) { m.set(15, v); }
    static void setAppStore(Message m, String v) { m.set(17, v); }
    static void setConsent(Message m, String v) { m.set(18, v); }
    static void setPath(Message m, String v) { m.set(19, v); }
    static void setAppKey(Message m, String v) { m.set(20, v); }
    public String getRegion() { return str(21); }
    public String getOsVersion() { return str(22); }
    static void setOsVersion(Message m, String v) { m.set(22, v); }
    /**
     * The hash is stored as a Long in field 23 and written as a varint.
     */
    static void setCertificateHash(Message m, long v) { m.set(23, v); }
    /**
     * Stored as a Boolean and written as a varint 0 or 1.
     */
    static void setLimitAdTracking(Message m, boolean v) { m.set(25, v); }
    /**
     * Stored as an Integer to match field 27's Integer kind.
     */
    static void setOsLevel(Message m, int v) { m.set(27, v); }
    static void setLocale(Message m, String v) { m.set(28, v); }
    static void setInstallSource(Message m, long v) { m.set(29, v); }
    /** The app instance id. */
    public String getAppInstanceId() { return str(30); }
    static void setAppInstanceId(Message m, String v) { m.set(30, v); }
    /**
     * Appends each id to repeated field 32, in iteration order. An empty Iterable still leaves an
     * empty list, and a null element makes toByteArray throw NullPointerException when it unboxes
     * the value.
     */
    static void addAllIds(Message m, Iterable<? extends Integer> ids) { for (Integer id : ids) m.mutableList(32).add(id); }

    /** The app id. */
    public String getAppId() { return str(13); }
    /** The app version name. */
    public String getAppVersion() { return str(11); }
    /**
     * Tells an unset end time apart from one set to 0.
     */
    public boolean hasEndTimestamp() { return has(5); }
    /** End of the bundle's events. */
    public long getMaxTimestamp() { return num(5); }
    /**
     * Tells an unset retry count apart from a count of 0.
     */
    public boolean hasRetryCount() { return has(12); }
    /**
     * Narrows the stored value to int.
     */
    public int getRetryCount() { return (int) num(12); }
    /** The group of apps whose bundles go up together; none here sets one. */
    public String getGroupId() { return str(36); }
    /**
     * Returns the same bytes as toByteArray: fields in ascending number order, with each list
     * written as one record per element.
     */
    public byte[] toBytes() throws java.io.IOException { return toByteArray(); }
}
