package functional;

/** Stand-in (nothing here calls it) for the datatransport library's function types. */
public final class Mappers {
    public interface Mapper {
        Object apply(Object input);
    }
}
