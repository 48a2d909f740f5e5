/*
 * Runs variable commands against a ConfigSource chain: VAR binds in the given scope, while ASSIGN
 * and GET work on the nearest enclosing scope that already holds the name.
 */
package expr;

import java.util.ArrayList;

import runtime.ConfigSource;

/**
 * VAR (name, value) declares in this scope; ASSIGN (name, value) sets the nearest declared one; GET
 * (name) reads it. Naming an undeclared variable throws IllegalArgumentException.
 */
public class VariableEvaluator extends Evaluator {
    public VariableEvaluator() {
        super(Command.VAR, Command.ASSIGN, Command.GET);
    }

    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        Command command = Command.of(name);
        String variable = (String) value(scope, arguments.get(0));
        // ASSIGN from a child scope writes into the ancestor that holds the name, so a parent's x
        // set from inside a call scope stays set after the call.
        ConfigSource holder = command == Command.VAR ? scope : scope.find(variable);
        if (holder == null) {
            throw new IllegalArgumentException(variable + " is not defined");
        }
        if (command == Command.GET) {
            Object held = holder.values.get(variable);
            return held instanceof Expression ? (Expression) held : new Expression(held);
        }
        Expression result = new Expression(arguments.size() > 1 ? value(scope, arguments.get(1)) : null);
        holder.put(variable, result);
        return result;
    }
}
