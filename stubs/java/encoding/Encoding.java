package encoding;

/** Stand-in (nothing here calls it) for the datatransport library's event encoding. */
public class Encoding {
}
