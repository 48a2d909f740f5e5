package eventstore;

/** Stand-in (nothing here calls it) for the datatransport library's SQLite event store: the members app.tasks.CompositeCallback uses. */
public class EventStore {
    public static final encoding.Encoding DEFAULT_ENCODING = new encoding.Encoding();

    private final android.database.sqlite.SQLiteDatabase database;

    public EventStore(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** The row id of the context; null when it has none. */
    public Long getContextId(android.database.sqlite.SQLiteDatabase db, transport.TransportContext context) {
        // Always gives null here, because this stub never reads the database; datatransport's
        // SQLite event store instead queries its database for the context's row and gives null
        // only when no row matches.
        return null;
    }

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs function over cursor and closes it. */
    public static Object tryWithCursor(android.database.Cursor cursor, database.CursorQuery.Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Gives the store its data. */
    public interface Producer {
        Object fetchData();
    }

    /** Opens the store's database. */
    public interface DatabaseSupplier {
        Object openDatabase();
    }

    /** The metadata of one stored event: key, value and its encoding. */
    public static class EventMetadata {
        public final String key;
        public final String value;
        public final Object extra;

        public EventMetadata(String key, String value, Object extra) {
            this.key = key;
            this.value = value;
            this.extra = extra;
        }
    }

    /** Maps a database to a value. */
    public interface Function {
        Object apply(Object input);
    }
}
