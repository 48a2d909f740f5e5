package meldetor;

import java.util.List;

import servers.Server;
import servers.ServerPool;

/**
 * Strategy to choose servers to use
 */
public interface ServerSelector {
    /** Returns the servers of the given pool in the selector's order. */
    List<Server> select(ServerPool servers);
}
