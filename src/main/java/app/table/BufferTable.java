/*
 * A FlatTable whose only constructor fixes it to type 0.
 */
package app.table;

/**
 * Type 0 makes this a buffer view over a ByteBuffer, not a pool.
 */
public final class BufferTable extends FlatTable {
    public BufferTable() {
        super(0);
    }
}
