/*
 * Declares a query that binds its own args and exposes its key text.
 */
package app.ads;

public interface SqlQuery {
    void bindArgs(SqliteStatement statement);

    String getKey();
}
