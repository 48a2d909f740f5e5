/*
 * Registers no commands, so it serves as the catch-all.
 */
package expr;

import java.util.ArrayList;

import runtime.ConfigSource;

/**
 * Takes the calls no command claims: the name of a function in scope calls it; any other name
 * throws IllegalArgumentException.
 */
public class FallbackEvaluator extends Evaluator {
    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        // The holder is the scope where name is found, or null; the value held there must be an
        // Expression that wraps a Function.
        ConfigSource holder = scope.find(name);
        Object held = holder == null ? null : holder.values.get(name);
        if (held instanceof Expression && ((Expression) held).value instanceof FunctionEvaluator.Function) {
            // The arguments go on unevaluated; Function.call evaluates them in the caller's scope.
            return ((FunctionEvaluator.Function) ((Expression) held).value).call(scope, arguments);
        }
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
