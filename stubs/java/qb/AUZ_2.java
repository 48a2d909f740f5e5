package qb;

/** Stand-in (nothing here calls it) for a list library's child resolver. */
public final class AUZ_2 {
    public interface AUZ_3 {
        Object AUZ(Object key, int value);
    }
}
