/*
 * Statement type passed to bindArgs; it declares nothing beyond Closeable.
 */
package app.ads;

import java.io.Closeable;

public interface SqliteStatement extends Closeable {
}
