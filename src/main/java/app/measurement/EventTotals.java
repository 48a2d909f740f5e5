package app.measurement;

/** An app's event counts of the current day, after the increments of one countEvents call. */
public final class EventTotals {
    public long total;
    public long publicTotal;
    public long countConversions;
    public long errorTotal;
    /** Real-time events of the day (also read as appTotal). */
    public long countAll;
    public long appTotal;
}
