package nodes;

/** Stand-in (nothing here calls it) for a list library's child transformer. */
public final class ChildTransformer {
    public interface IndexedFunction {
        Object resolveChild(Object childPath, int depth);
    }
}
