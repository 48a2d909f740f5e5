/*
 * Immutable per-event-name counters for one app. Every change returns a new instance, which the
 * caller must store back.
 */
package app.measurement;

/** The day-to-day aggregate of one event name of an app (table events). */
public final class EventCount {
    public final String appId;
    public final String name;
    public final long lifetimeCount;
    public final long currentBundleCount;
    public final long lastBundledDay;
    public final long lastFireTimestamp;
    public final long lastBundledTimestamp;
    public final Long lastSampledDay;
    public final Long sampleRate;
    public final Long sessionId;
    public final Boolean sessionScoped;

    /**
     * lastSampledDay, sampleRate, sessionId and sessionScoped are boxed so that null can mean "not
     * stored"; the long fields always have a value.
     */
    public EventCount(String appId, String name, long lifetimeCount, long currentBundleCount, long lastBundledDay,
            long lastFireTimestamp, long lastBundledTimestamp, Long lastSampledDay, Long sampleRate, Long sessionId,
            Boolean sessionScoped) {
        this.appId = appId;
        this.name = name;
        this.lifetimeCount = lifetimeCount;
        this.currentBundleCount = currentBundleCount;
        this.lastBundledDay = lastBundledDay;
        this.lastFireTimestamp = lastFireTimestamp;
        this.lastBundledTimestamp = lastBundledTimestamp;
        this.lastSampledDay = lastSampledDay;
        this.sampleRate = sampleRate;
        this.sessionId = sessionId;
        this.sessionScoped = sessionScoped;
    }

    /** One more event of this name, fired at timestamp. */
    public EventCount update(long timestamp) {
        // Both counters grow by one and only lastFireTimestamp moves: lifetime 9 and bundle 2
        // become 10 and 3. lastBundledDay and lastBundledTimestamp stay as they are.
        return new EventCount(appId, name, lifetimeCount + 1, currentBundleCount + 1, lastBundledDay, timestamp,
                lastBundledTimestamp, lastSampledDay, sampleRate, sessionId, sessionScoped);
    }

    /** Bundled at timestamp, sampled on day. */
    public EventCount withTimestamp(long timestamp, long day) {
        // Counts and lastFireTimestamp are left untouched. lastBundledDay also keeps its old
        // value, because day goes into lastSampledDay.
        return new EventCount(appId, name, lifetimeCount, currentBundleCount, lastBundledDay, lastFireTimestamp,
                timestamp, day, sampleRate, sessionId, sessionScoped);
    }

    /** The sampling state replaced (a null sessionScoped, or a false one, stores null). */
    public EventCount copyWith(Long sessionId, Long sampleRate, Boolean sessionScoped) {
        // Unlike the two methods above, this leaves all counts and times alone and passes the new
        // sampleRate and sessionId through as given, nulls included.
        return new EventCount(appId, name, lifetimeCount, currentBundleCount, lastBundledDay, lastFireTimestamp,
                lastBundledTimestamp, lastSampledDay, sampleRate, sessionId,
                sessionScoped != null && sessionScoped ? Boolean.TRUE : null);
    }
}
