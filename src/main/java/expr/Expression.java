/*
 * Holds one value that never changes; UNDEFINED is a shared instance whose value is null, so by
 * value alone it looks the same as null.
 */
package expr;

/**
 * A node of an expression tree. A CallExpression is evaluated by the dispatcher; any other
 * expression stands for its value: a Double, String, Boolean, List, Map, a function
 * (FunctionEvaluator.Function) or null.
 */
public class Expression {
    public static final Expression UNDEFINED = new Expression(null);

    public final Object value;

    public Expression(Object value) {
        this.value = value;
    }
}
