package eventstore;

/** Stand-in (nothing here calls it) for the datatransport event store's database helper. */
public interface DatabaseHelper {
    android.database.sqlite.SQLiteDatabase getWritableDatabase();
}
