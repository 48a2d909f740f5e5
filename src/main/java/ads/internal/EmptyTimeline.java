/*
 * Timeline that holds nothing: both counts are zero, every index lookup throws
 * IndexOutOfBoundsException, and a uid lookup returns -1.
 */
package ads.internal;

import com.google.android.exoplayer2.Timeline.Period;
import com.google.android.exoplayer2.Timeline.Window;

/**
 * Timeline with no windows and no periods.
 */
public final class EmptyTimeline extends Timeline {

    @Override
    public int getWindowCount() {
        return 0;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        // With no windows every index is out of range, so even 0 throws.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getPeriodCount() {
        return 0;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // -1 tells callers that no period has this uid.
        return -1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        throw new IndexOutOfBoundsException();
    }
}
