/*
 * A call node whose own value is null; it keeps the name and its own list of the argument
 * expressions, unevaluated, for the dispatcher to hand to an evaluator.
 */
package expr;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A call: name is the decimal id of a Command, or the name of a function in scope.
 */
public class CallExpression extends Expression {
    public final String name;
    public final ArrayList<Expression> arguments;

    public CallExpression(String name, Expression... arguments) {
        super(null);
        this.name = name;
        this.arguments = new ArrayList<>(Arrays.asList(arguments));
    }
}
