/*
 * Mutable result slot for one filter index. The boxed fields stay null until a filter evaluation
 * sets them.
 */
package app.measurement;

/** The result of one audience filter for an event or property: at its index, the values to merge. */
public final class FilterOutcome {
    private final int index;
    public Boolean isSet;
    public Boolean value;
    public Long timestamp;
    public Long eventTimestamp;
    private final boolean sessionScoped;

    public FilterOutcome(int index, boolean sessionScoped) {
        this.index = index;
        this.sessionScoped = sessionScoped;
    }

    public int getIndex() {
        return index;
    }

    /** A session-scoped filter keeps only the latest event time. */
    public boolean resetsTimestamps() {
        return sessionScoped;
    }

    public boolean resetsDedupedTimestamps() {
        // True only for a session-scoped filter whose value is explicitly false; a null or true
        // value gives false.
        return sessionScoped && value != null && !value;
    }
}
