package graph;

/** Stand-in (nothing here calls it) for the graph library's neighbour filter. */
public class NeighborFilter {
    public final GraphWalker walker;
    public final Integer request;

    public NeighborFilter(GraphWalker walker, Integer request) {
        this.walker = walker;
        this.request = request;
    }
}
