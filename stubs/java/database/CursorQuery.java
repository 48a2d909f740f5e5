package database;

/** Stand-in (nothing here calls it) for the datatransport library's cursor query helper. */
public final class CursorQuery {
    private CursorQuery() {
    }

    /** Maps a cursor (or database) to a value. */
    public interface Function {
        Object apply(Object input);
    }
}
