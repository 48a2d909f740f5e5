package listing;

/** Stand-in (nothing here calls it) for a list library's child resolver. */
public final class ChildResolver {
    public interface Resolver {
        Object AUZ(Object key, int value);
    }
}
