package graph;

/** Stand-in (nothing here calls it) for the graph library's node. */
public interface Node {
    Graph getGraph();

    Object getKey();

    /** The graph of a node. */
    interface Graph {
        java.util.Iterator iterate(Node node, Object key, NeighborFilter filter);
    }
}
