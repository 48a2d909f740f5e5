/*
 * Creates and calls closures. DEFINE_FUNCTION evaluates the name and the parameter list, captures
 * the current scope and the unevaluated body in a Function, and stores it under the name. APPLY
 * evaluates its first argument to a Function and calls it with the rest; calls by name reach
 * Function.call through FallbackEvaluator.
 */
package expr;

import java.util.ArrayList;
import java.util.List;

import runtime.ConfigSource;

/**
 * DEFINE_FUNCTION (name, parameter names array, body) declares a function in the scope; APPLY
 * (function, arguments...) calls a function value.
 */
public class FunctionEvaluator extends Evaluator {
    public FunctionEvaluator() {
        super(Command.DEFINE_FUNCTION, Command.APPLY);
    }

    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        if (Command.of(name) == Command.APPLY) {
            // Throws ClassCastException when the first argument is not a function; subList is a
            // view over the arguments, not a copy.
            Function function = (Function) value(scope, arguments.get(0));
            return function.call(scope, arguments.subList(1, arguments.size()));
        }
        String functionName = (String) value(scope, arguments.get(0));
        // The body, argument 2, stays unevaluated; the parameter list must evaluate to a List of
        // Strings, for example one built with CREATE_ARRAY.
        Expression function = new Expression(new Function(scope, (List<?>) value(scope, arguments.get(1)),
                arguments.get(2)));
        scope.put(functionName, function);
        return function;
    }

    /**
     * A function with the scope it was defined in; a call runs the body in a new scope below it,
     * with the parameters bound to the arguments (missing ones null), and gives the body's value.
     */
    public static final class Function {
        final ConfigSource closure;
        final List<?> parameters;
        final Expression body;

        Function(ConfigSource closure, List<?> parameters, Expression body) {
            this.closure = closure;
            this.parameters = parameters;
            this.body = body;
        }

        public Expression call(ConfigSource caller, List<Expression> arguments) {
            // The new scope sits below the defining scope, not the caller's, so the body resolves
            // free names where the function was defined.
            ConfigSource local = new ConfigSource(closure);
            for (int index = 0; index < parameters.size(); index++) {
                // Arguments are evaluated in the caller's scope, left to right; extra arguments
                // are never evaluated. Example: parameters [a, b] with one argument bind b to
                // null.
                Object argument = index < arguments.size() ? value(caller, arguments.get(index)) : null;
                local.put((String) parameters.get(index), new Expression(argument));
            }
            return local.dispatcher.dispatch(local, body);
        }
    }
}
