/*
 * Returns a pool's servers least recently used first and stamps the first one with the current
 * time, so the next call moves it behind the others.
 */
package meldetor;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import servers.Server;
import servers.ServerPool;

/**
 * The selector chooses the least recently used servers list.
 */
public class LruServerSelector implements ServerSelector {
    public final Map<String, Long> lastUsedByServer = new HashMap<>();

    @Override
    public List<Server> select(ServerPool servers) {
        LinkedList<Server> sorted = new LinkedList<>(servers.getServers());

        // Collections.sort is stable, so servers with equal times keep the pool's order.
        Collections.sort(sorted, new LeastRecentlyUsedComparator(this));

        // An empty pool makes get(0) throw IndexOutOfBoundsException.
        Server lastUsed = sorted.get(0);
        lastUsedByServer.put(lastUsed.getName(), System.currentTimeMillis());

        return sorted;
    }
}
