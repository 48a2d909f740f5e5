package transport;

/** Stand-in (nothing here calls it) for the datatransport library's transport context. */
public class TransportContext {
}
