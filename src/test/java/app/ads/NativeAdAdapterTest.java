/*
 * Tests NativeAdAdapter in three roles. It evaluates expression trees of numbered commands against
 * a ConfigSource scope, it writes an expression into a scope under a name, and it holds SQL and
 * arguments that it binds to a statement according to each argument's type. The tests trace a
 * small program through every evaluator, check that operands which are not taken stay unevaluated,
 * and check that unknown names and unsupported argument types throw.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import expr.CallExpression;
import expr.Command;
import expr.Expression;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import runtime.ConfigSource;
import sqliteimpl.StatementWrapper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdAdapterTest {

    /**
     * Commands are called by their numeric id as a string. Plain values are wrapped as literal
     * expressions, while expressions pass through so that calls can nest.
     */
    private static Expression call(Command command, Object... arguments) {
        Expression[] expressions = new Expression[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            expressions[i] = arguments[i] instanceof Expression ? (Expression) arguments[i] : new Expression(arguments[i]);
        }
        return new CallExpression(Integer.toString(command.id), expressions);
    }

    private static Object run(ConfigSource scope, Expression expression) {
        // Each run uses a new adapter, so all state lives in the scope passed in.
        return new NativeAdAdapter().dispatch(scope, expression).value;
    }

    @Test
    public void dispatcherRunsAProgramThroughEachEvaluator() {
        Expression n = call(Command.GET, "n");
        // The trace goes as follows: n = 4, square(x) = x * x, then n becomes 5, and o.k =
        // square(5) = 25. Since 5 < 10 and 5 != 0, the IF takes its first branch, 25 - square(2) =
        // 21; otherwise it would give "no". square is called both by name and through APPLY on its
        // value.
        Expression program = call(Command.BLOCK,
                call(Command.VAR, "n", 4.0),
                call(Command.DEFINE_FUNCTION, "square", call(Command.CREATE_ARRAY, "x"),
                        call(Command.MULTIPLY, call(Command.GET, "x"), call(Command.GET, "x"))),
                call(Command.ASSIGN, "n", call(Command.ADD, n, 1.0)),
                call(Command.VAR, "o", call(Command.CREATE_OBJECT, "k", new CallExpression("square", n))),
                call(Command.IF, call(Command.AND, call(Command.LESS_THAN, n, 10.0), call(Command.NOT, call(Command.EQUALS, n, 0.0))),
                        call(Command.SUBTRACT, call(Command.GET_PROPERTY, call(Command.GET, "o"), "k"),
                                call(Command.APPLY, call(Command.GET, "square"), 2.0)),
                        "no"));
        assertEquals(21.0, run(new ConfigSource(), program));
    }

    @Test
    public void untakenOperandsStayUnevaluatedAndUnknownNamesThrow() {
        ConfigSource scope = new ConfigSource();
        Expression undefined = call(Command.GET, "missing");
        // OR returns true without evaluating the undefined read. AND returns its falsy left
        // operand 0.0 as it is. An IF with a false condition and no else branch gives null.
        assertEquals(true, run(scope, call(Command.OR, true, undefined)));
        assertEquals(0.0, run(scope, call(Command.AND, 0.0, undefined)));
        assertNull(run(scope, call(Command.IF, false, undefined)));
        // Reading an unset name and calling an unknown function name both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(scope, undefined));
        assertThrows(IllegalArgumentException.class, () -> run(scope, new CallExpression("nothing")));
    }

    @Test
    public void scopeWriterPutsTheExpressionUnderItsName() {
        ConfigSource scope = new ConfigSource();
        // next stores the expression under "x" and returns the same scope, so a later GET reads
        // "v".
        assertSame(scope, new NativeAdAdapter(scope, "x").next(new Expression("v")));
        assertEquals("v", run(scope, call(Command.GET, "x")));
    }

    @Test
    public void queryBindsItsArgumentsByTypeAndRefusesOthers() {
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a, b, c, d, e)");
        String sql = "INSERT INTO t VALUES (?, ?, ?, ?, ?)";
        SQLiteStatement statement = db.compileStatement(sql);
        // The columns have no declared types, so each stored value keeps the type it was bound
        // with. The String goes in as text, the Integer as an integer, the Float as a real, true
        // as 1, and null as NULL.
        new NativeAdAdapter(sql, new Object[] {"s", 3, 1.5f, true, null}).bindArgs(new StatementWrapper(statement));
        statement.executeInsert();
        try (Cursor row = db.rawQuery("SELECT typeof(a), b, c, d, e IS NULL FROM t", null)) {
            row.moveToFirst();
            assertEquals("text", row.getString(0));
            assertEquals(3, row.getLong(1));
            assertEquals(1.5, row.getDouble(2), 0);
            assertEquals(1, row.getLong(3));
            assertEquals(1, row.getLong(4));
        }
        // A plain Object matches no supported type and is refused.
        assertThrows(IllegalArgumentException.class,
                () -> new NativeAdAdapter(sql, new Object[] {new Object()}).bindArgs(new StatementWrapper(statement)));
    }
}
