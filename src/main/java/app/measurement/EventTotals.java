/*
 * Plain mutable holder of one app's daily counters, filled in and read by callers.
 */
package app.measurement;

/** An app's event counts of the current day, after the increments of one countEvents call. */
public final class EventTotals {
    public long total;
    public long publicTotal;
    public long conversionTotal;
    public long errorTotal;
    /** Real-time events of the day. */
    public long realtimeTotal;
}
