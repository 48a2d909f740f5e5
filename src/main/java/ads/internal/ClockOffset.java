/*
 * Shifts times by a fixed offset; with offset -200, adjust(1000) gives 800.
 */
package ads.internal;

/**
 * The offset of another clock from this one.
 */
public final class ClockOffset {

    public final long offset;

    public ClockOffset(long offset) {
        this.offset = offset;
    }

    public long adjust(long time) {
        return time + offset;
    }
}
