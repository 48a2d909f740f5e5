/*
 * Tests Timeline's shared navigation methods using FixedTimeline, a small subclass whose windows
 * are given by their first period index and whose periods are given by their durations. The tests
 * cover turning a window position into a period and an offset within it, window order under each
 * repeat mode, stepping from a period to the next one across windows, lookup by uid, and equality
 * based on content.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Pair;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline.Period;
import com.google.android.exoplayer2.Timeline.Window;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /** Windows given by their first period index; periods by their durations. */
    static class FixedTimeline extends Timeline {
        /**
         * The first periods must rise from 0. Window i covers periods firstPeriods[i] up to one
         * before firstPeriods[i + 1], and the last window runs to the last period.
         */
        final int[] firstPeriods;
        final long[] durations;

        FixedTimeline(int[] firstPeriods, long... durations) {
            this.firstPeriods = firstPeriods;
            this.durations = durations;
        }

        @Override
        public int getWindowCount() {
            return firstPeriods.length;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long projectionUs) {
            window.firstPeriodIndex = firstPeriods[windowIndex];
            // With {0, 3, 4} and five periods, window 0 spans periods 0–2, window 1 spans period
            // 3, and window 2 spans period 4.
            window.lastPeriodIndex = windowIndex + 1 < firstPeriods.length
                    ? firstPeriods[windowIndex + 1] - 1 : durations.length - 1;
            return window;
        }

        @Override
        public int getPeriodCount() {
            return durations.length;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            int windowIndex = 0;
            // A linear scan for the last window whose first period is at or before periodIndex;
            // period 3 in {0, 3, 4} stops at window 1.
            while (windowIndex + 1 < firstPeriods.length && firstPeriods[windowIndex + 1] <= periodIndex) {
                windowIndex++;
            }
            period.windowIndex = windowIndex;
            period.durationUs = durations[periodIndex];
            // The uid is "p" plus the index. getIndexOfPeriod reverses this by parsing everything
            // after the first character.
            period.uid = setIds ? "p" + periodIndex : null;
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return Integer.parseInt(((String) uid).substring(1));
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            return "p" + periodIndex;
        }
    }

    /**
     * Window 0 holds periods of 1000, 2000 and 3000 µs, window 1 holds one period of 500, and
     * window 2 holds one period of 700.
     */
    private final Timeline timeline = new FixedTimeline(new int[] {0, 3, 4}, 1000, 2000, 3000, 500, 700);

    @Test
    public void periodPositionFindsThePeriodAndMakesThePositionRelative() {
        Window window = new Window();
        Period period = new Period();
        // At 1500 the position has passed period 0's 1000, giving p1 at 500. At 9000 it runs past
        // every period of window 0 and stops in p2 at 2999, one below its 3000 duration. At -5 it
        // lands at p0, 0. With C.TIME_UNSET in window 1, the result is the start of p3.
        assertEquals(Pair.create("p1", 500L), timeline.getPeriodPosition(window, period, 0, 1500, 0));
        assertEquals(Pair.create("p2", 2999L), timeline.getPeriodPosition(window, period, 0, 9000, 0));
        assertEquals(Pair.create("p0", 0L), timeline.getPeriodPosition(window, period, 0, -5, 0));
        assertEquals(Pair.create("p3", 0L), timeline.getPeriodPositionUs(window, period, 1, C.TIME_UNSET));
    }

    @Test
    public void periodPositionCountsFromWhereTheWindowStartsInItsFirstPeriod() {
        Timeline clipped = new FixedTimeline(new int[] {0}, 1000, 2000) {
            @Override
            public Window getWindow(int windowIndex, Window window, long projectionUs) {
                super.getWindow(windowIndex, window, projectionUs).positionInFirstPeriodUs = 400;
                return window;
            }
        };
        Window window = new Window();
        Period period = new Period();
        // The window's 400 µs offset is added first. 500 becomes 900, still inside p0's 1000; 700
        // becomes 1100, which is 100 into p1.
        assertEquals(Pair.create("p0", 900L), clipped.getPeriodPosition(window, period, 0, 500, 0));
        assertEquals(Pair.create("p1", 100L), clipped.getPeriodPosition(window, period, 0, 700, 0));
    }

    @Test
    public void windowNavigationFollowsRepeatMode() {
        // With mode 0, the last window has no next one (-1). Mode 1 stays on the same window, and
        // mode 2 wraps to the first. Previous mirrors this from window 0: -1, 0 and 2.
        assertEquals(1, timeline.getNextWindowIndex(0, 0, false));
        assertEquals(-1, timeline.getNextWindowIndex(2, 0, false));
        assertEquals(2, timeline.getNextWindowIndex(2, 1, false));
        assertEquals(0, timeline.getNextWindowIndex(2, 2, false));
        assertEquals(-1, timeline.getPreviousWindowIndex(0, 0, false));
        assertEquals(0, timeline.getPreviousWindowIndex(0, 1, false));
        assertEquals(2, timeline.getPreviousWindowIndex(0, 2, false));
        assertEquals(1, timeline.getPreviousWindowIndex(2, 0, false));
        // EMPTY has no windows, so it has no first window index.
        assertEquals(-1, Timeline.EMPTY.getFirstWindowIndex(false));
    }

    @Test
    public void nextPeriodCrossesIntoTheNextWindow() {
        Window window = new Window();
        Period period = new Period();
        // The returned values are period indices. Period 1 is followed by 2 inside window 0, and
        // period 2 by 3, the first period of window 1. The last period 4 has no successor in mode
        // 0 but wraps to 0 in mode 2.
        assertEquals(2, timeline.getNextWindowIndexAfterPeriod(1, period, window, 0, false));
        assertEquals(3, timeline.getNextWindowIndexAfterPeriod(2, period, window, 0, false));
        assertEquals(-1, timeline.getNextWindowIndexAfterPeriod(4, period, window, 0, false));
        assertEquals(0, timeline.getNextWindowIndexAfterPeriod(4, period, window, 2, false));
        // The uid is resolved to an index through getIndexOfPeriod, and the period is filled with
        // ids set.
        assertEquals("p3", timeline.getPeriodByUid("p3", period).uid);
    }

    @Test
    public void equalityAndHashFollowContent() {
        Timeline same = new FixedTimeline(new int[] {0, 3, 4}, 1000, 2000, 3000, 500, 700);
        Timeline other = new FixedTimeline(new int[] {0, 3, 4}, 1000, 2000, 3000, 500, 800);
        // Equal window and period layouts give equal timelines and hashes. A single changed
        // duration, 700 against 800, makes them differ.
        assertEquals(timeline, same);
        assertEquals(timeline.hashCode(), same.hashCode());
        assertNotEquals(timeline, other);
        assertEquals(Timeline.EMPTY, new EmptyTimeline());
    }
}
