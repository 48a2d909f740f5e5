package app.table;

/**
 * Type 0 makes this a buffer view over a ByteBuffer, not a pool.
 */
public final class FlatTableLite extends FlatTable {
    public FlatTableLite() {
        super(0);
    }
}
