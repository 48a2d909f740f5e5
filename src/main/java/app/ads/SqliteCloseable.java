/*
 * Marker for closeable SQLite resources, adding nothing beyond Closeable's close.
 */
package app.ads;

import java.io.Closeable;

public interface SqliteCloseable extends Closeable {
}
