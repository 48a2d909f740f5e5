package graph;

/** Stand-in (nothing here calls it) for the graph library's walker. */
public class GraphWalker {
    public static final int FLAGS = 0;
}
