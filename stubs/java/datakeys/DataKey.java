package datakeys;

/** Stand-in (nothing here calls it) for a data store library's key. */
public class DataKey {
}
