package eventstore;

/** Stand-in (nothing here calls it) for the datatransport event store's data source. */
public interface DataSource {
    Object load();
}
