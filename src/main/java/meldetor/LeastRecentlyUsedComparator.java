/*
 * Orders servers by when each was last picked, oldest first, reading timestamps from the owning
 * LruServerSelector's lastUsedByServer map on every comparison.
 */
package meldetor;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

import servers.Server;

public final class LeastRecentlyUsedComparator implements Comparator {
    public final LruServerSelector selector;

    @Override
    public final int compare(Object firstObj, Object secondObj) {
        Server first = (Server)firstObj;
        Server second = (Server)secondObj;
        LruServerSelector selector = this.selector;
        // A comparator built with a null selector throws NullPointerException on its first
        // comparison.
        Objects.requireNonNull(selector);

        String serverName = first.getName();
        Map<String, Long> entries = this.selector.lastUsedByServer;
        Long timestamp = entries.get(serverName);
        // A server with no recorded time counts as 0, so it sorts before any stamped one; e.g.
        // unseen A (0) against B stamped 1700 gives a negative result, A first.
        long timestampFirst = timestamp == null ? 0L : timestamp.longValue();

        serverName = second.getName();
        entries = this.selector.lastUsedByServer;
        timestamp = entries.get(serverName);
        long timestampSecond = timestamp == null ? 0L : timestamp.longValue();

        return Long.compare(timestampFirst, timestampSecond);
    }

    public LeastRecentlyUsedComparator(LruServerSelector selector) {
        this.selector = selector;
    }
}
