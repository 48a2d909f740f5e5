package ads.internal;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline.Period;
import com.google.android.exoplayer2.Timeline.Window;

import java.util.Objects;

/**
 * Sequence of windows, each covering the period indices firstPeriodIndex..lastPeriodIndex.
 * Equality and hashing compare content, not identity.
 */
public abstract class Timeline {

    /**
     * An empty timeline.
     */
    public static final Timeline EMPTY = new EmptyTimeline();

    /**
     * Returns the number of windows in the timeline.
     */
    public abstract int getWindowCount();

    /**
     * Populates a {@link Window} with data for the window at the specified index.
     *
     * @param windowIndex The index of the window.
     * @param window      The {@link Window} to populate. Must not be null.
     * @return The populated {@link Window}, for convenience.
     */
    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);


    /**
     * Returns -1 when there is no next window. Example with 3 windows at index 2: mode 0 gives -1,
     * mode 2 gives 0, and mode 1 gives 2. Any other mode throws.
     */
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        // 0: no repeat, 1: repeat the same window, 2: wrap around to the first window.
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF:
                return windowIndex == getLastWindowIndex(shuffle) ? -1 : windowIndex + 1;
            case Player.REPEAT_MODE_ONE:
                return windowIndex;
            case Player.REPEAT_MODE_ALL:
                return windowIndex == getLastWindowIndex(shuffle) ? getFirstWindowIndex(shuffle)
                        : windowIndex + 1;
            default:
                throw new IllegalStateException();
        }
    }

    public int getFirstWindowIndex(boolean shuffle) {
        // The base class ignores shuffle; an empty timeline gives -1.
        return isEmpty() ? -1 : 0;
    }

    public int getLastWindowIndex(boolean shuffle) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        // The mirror of getNextWindowIndex: at the first window mode 0 gives -1, mode 2 the last.
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF:
                return windowIndex == getFirstWindowIndex(shuffle) ? -1 : windowIndex - 1;
            case Player.REPEAT_MODE_ONE:
                return windowIndex;
            case Player.REPEAT_MODE_ALL:
                return windowIndex == getFirstWindowIndex(shuffle) ? getLastWindowIndex(shuffle)
                        : windowIndex - 1;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Returns the index of the period after the period at {@code periodIndex}, moving on to the
     * first period of the next window according to {@code repeatMode} when the period is the last
     * one of its window.
     *
     * @param periodIndex The index of a period.
     * @param period A {@link Period} object to be populated with information about the period
     *     with index {@code periodIndex}.
     * @param window A {@link Window} object to be populated with information about the window
     *     for the period with index {@code periodIndex}.
     * @param repeatMode The repeat mode passed to {@link #getNextWindowIndex(int, int, boolean)}.
     * @param shuffleModeEnabled Whether shuffling of windows is enabled.
     * @return The index of the next period, or -1 if there is no next period.
     */
    public final int getNextWindowIndexAfterPeriod(int periodIndex, Period period, Window window,
                                 int repeatMode, boolean shuffleModeEnabled) {
        // ids are not needed here; only windowIndex is read.
        int windowIndex = getPeriod(periodIndex, period, false).windowIndex;
        int periodIndexAtEndOfWindow = getWindow(windowIndex, window, 0L).lastPeriodIndex;
        if (periodIndex == periodIndexAtEndOfWindow) {
            // It's the last period in this window.
            int nextWindowIndex = getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
            // Example: a window with periods 3..5, periodIndex 5, and the next window starting at
            // period 6 returns 6.
            return nextWindowIndex == -1 ? -1 : getWindow(nextWindowIndex, window, 0L).firstPeriodIndex;
        }
        return periodIndex + 1;
    }


    /**
     * Returns the number of periods in the timeline.
     */
    public abstract int getPeriodCount();

    /**
     * Populates a {@link Period} with data for the period with the specified unique identifier.
     *
     * @param periodUid The unique identifier of the period.
     * @param period The {@link Period} to populate.
     * @return The populated {@link Period}, for convenience.
     */
    public Period getPeriodByUid(Object periodUid, Period period) {
        int periodIndex = getIndexOfPeriod(periodUid);
        // setIds is true so the returned period carries its uid.
        return getPeriod(periodIndex, period, true);
    }

    /**
     * Populates a {@link Period} with data for the period at the specified index.
     *
     * @param periodIndex The index of the period.
     * @param period The {@link Period} to populate.
     * @param setIds Whether the uid of the period should be populated.
     * @return The populated {@link Period}, for convenience.
     */
    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    /**
     * Returns the index of the period identified by its unique {@code id}.
     *
     * @param uid A unique identifier for a period.
     * @return The index of the period.
     */
    public abstract int getIndexOfPeriod(Object uid);

    /**
     * Returns the unique id of the period identified by its index in the timeline.
     *
     * @param periodIndex The index of the period.
     * @return The unique id of the period.
     */
    public abstract Object getUidOfPeriod(int periodIndex);

    /**
     * Returns whether the timeline is empty.
     */
    public final boolean isEmpty() {
        // Emptiness depends only on the window count.
        return getWindowCount() == 0;
    }

    /**
     * Populates a {@link Window} and {@link Period} with data for both the specified window
     * and period.
     *
     * @param window The {@link Window} to populate. Must not be null.
     * @param period The {@link Period} to populate. Must not be null.
     * @param windowIndex The window index.
     * @param windowPositionUs The window time, or {@link C#TIME_UNSET} to start at
     *     position 0.
     * @return The uid of the period and the position clamped to the period.
     */
    public final Pair<Object, Long> getPeriodPositionUs(Window window, Period period,
                                         int windowIndex, long windowPositionUs) {
        Pair<Object, Long> periodPosition = getPeriodPosition(window, period, windowIndex, windowPositionUs, 0);
        Objects.requireNonNull(periodPosition);
        return periodPosition;
    }

    /**
     * Populates a {@link Window} and {@link Period} with data for both the specified window
     * and period.
     *
     * @param window The {@link Window} to populate. Must not be null.
     * @param period The {@link Period} to populate. Must not be null.
     * @param windowIndex The window index.
     * @param windowPositionUs The window time, or {@link C#TIME_UNSET} to start at
     *     position 0.
     * @param defaultPositionProjectionUs A duration into the future that the populated position
     *     should be projected to, or 0.
     * @return The uid of the period and the position clamped to the period.
     */
    public final Pair<Object, Long> getPeriodPosition(Window window, Period period,
                                       int windowIndex, long windowPositionUs, long defaultPositionProjectionUs) {
        com.google.android.gms.internal.ads.ArgumentChecks.checkElementIndex(windowIndex, getWindowCount());
        getWindow(windowIndex, window, defaultPositionProjectionUs);
        // The unset sentinel means the window start.
        if (windowPositionUs == C.TIME_UNSET) {
            windowPositionUs = 0L;
        }
        // The window may start inside its first period; from here the position is in that period.
        windowPositionUs += window.positionInFirstPeriodUs;
        int periodIndex = window.firstPeriodIndex;
        getPeriod(periodIndex, period, false);

        // A position past the end of a period of known duration moves on to the next period of the
        // window and becomes relative to it. A negative position stays in the first period and is
        // clamped to 0 below.
        while (periodIndex < window.lastPeriodIndex && period.durationUs != C.TIME_UNSET
                && windowPositionUs >= period.durationUs) {
            windowPositionUs -= period.durationUs;
            getPeriod(++periodIndex, period, false);
        }

        // Reload with ids, so that period carries its uid.
        getPeriod(periodIndex, period, true);
        long minWindowPositionUs = windowPositionUs;
        long periodDuration = period.durationUs;
        if (periodDuration != C.TIME_UNSET) {
            // Keeps the position inside the period. Example: duration 1_000_000 and position
            // 2_000_000 give 999_999. An unknown duration skips this clamp.
            minWindowPositionUs = Math.min(minWindowPositionUs, periodDuration - 1);
        }
        // Negative positions become 0.
        minWindowPositionUs = Math.max(0L, minWindowPositionUs);
        // The uid must be non-null; setIds true above populates it.
        return Pair.create(Objects.requireNonNull(period.uid), minWindowPositionUs);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timeline)) {
            return false;
        }
        Timeline other = (Timeline) obj;
        // Cheap count check before comparing contents.
        if (other.getWindowCount() != getWindowCount() || other.getPeriodCount() != getPeriodCount()) {
            return false;
        }
        // Separate scratch objects for each side, so filling one does not overwrite the other.
        Window window = new Window();
        Period period = new Period();
        Window otherWindow = new Window();
        Period otherPeriod = new Period();
        for (int i = 0; i < getWindowCount(); i++) {
            // Windows are compared with zero projection; periods are compared with ids set, the
            // same as in hashCode.
            if (!getWindow(i, window, 0L).equals(other.getWindow(i, otherWindow, 0L))) {
                return false;
            }
        }
        for (int i = 0; i < getPeriodCount(); i++) {
            if (!getPeriod(i, period, true).equals(other.getPeriod(i, otherPeriod, true))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Window window = new Window();
        Period period = new Period();
        // Uses the same inputs as equals, so equal timelines hash equally.
        int result = 7;
        result = 31 * result + getWindowCount();
        for (int i = 0; i < getWindowCount(); i++) {
            result = 31 * result + getWindow(i, window, 0L).hashCode();
        }
        result = 31 * result + getPeriodCount();
        for (int i = 0; i < getPeriodCount(); i++) {
            result = 31 * result + getPeriod(i, period, true).hashCode();
        }
        return result;
    }

}
