package listing;

/** Stand-in (nothing here calls it) for a list library's entry. */
public class IndexedEntry {
    public int cOm6;
}
