/*
 * Runs branches and sequences by dispatching the chosen argument expressions in the current scope.
 */
package expr;

import java.util.ArrayList;

import runtime.ConfigSource;

/**
 * IF (condition, then, else) evaluates one branch; BLOCK evaluates its statements in order and
 * gives the last value.
 */
public class ControlEvaluator extends Evaluator {
    public ControlEvaluator() {
        super(Command.IF, Command.BLOCK);
    }

    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        if (Command.of(name) == Command.IF) {
            // Argument 1 is the then branch and argument 2 the else branch; when the condition is
            // false and there is no else, the result is UNDEFINED.
            int branch = truthy(value(scope, arguments.get(0))) ? 1 : 2;
            return branch < arguments.size() ? scope.dispatcher.dispatch(scope, arguments.get(branch)) : Expression.UNDEFINED;
        }
        // An empty BLOCK gives UNDEFINED. Statements share the current scope, so their definitions
        // are seen by later statements and after the block.
        Expression result = Expression.UNDEFINED;
        for (Expression statement : arguments) {
            result = scope.dispatcher.dispatch(scope, statement);
        }
        return result;
    }
}
