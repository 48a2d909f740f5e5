package datastore;

/** Stand-in (nothing here calls it) for a data store library's store and its reader. */
public class DataStore {
    public Reader reader;

    public interface Reader {
        Object read(datakeys.DataKey key);
    }
}
