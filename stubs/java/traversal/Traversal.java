package traversal;

/** Stand-in (nothing here calls it) for the graph library's traversal. */
public final class Traversal {
    private Traversal() {
    }

    /** Expands a node into its neighbours. */
    public interface Expander {
        java.util.Iterator expand(boolean first, boolean second, Object node);
    }
}
