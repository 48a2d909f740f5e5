/*
 * Maps a time value onto another clock's time.
 */
package ads.internal;

/**
 * Maps a time onto another clock.
 */
public interface TimeOffsetProvider {

    long getTimeOffset(long time);
}
