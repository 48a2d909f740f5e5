/*
 * Adapts an Android SQLiteProgram to the SqliteStatement interface; close is passed straight to
 * the wrapped program.
 */
package sqliteimpl;

import android.database.sqlite.SQLiteProgram;

import app.ads.SqliteStatement;

/**
 * A framework SQLite statement (or query program) seen as a SqliteStatement; arguments are bound on
 * delegate.
 */
public class StatementWrapper implements SqliteStatement {

    public final SQLiteProgram delegate;

    public StatementWrapper(SQLiteProgram delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() {
        delegate.close();
    }
}
