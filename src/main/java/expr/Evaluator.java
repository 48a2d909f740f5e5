/*
 * Base of the command evaluators: each one lists the commands it takes, and the helpers evaluate
 * an argument through the scope's dispatcher and turn values into numbers or truth.
 */
package expr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import runtime.ConfigSource;

/**
 * Evaluates the calls of its commands. Arguments come unevaluated; each is evaluated in the scope
 * when the command needs it, so IF, AND and OR skip the branches they do not take.
 */
public abstract class Evaluator {
    public final List<Command> commands;

    protected Evaluator(Command... commands) {
        // Arrays.asList gives a fixed-size list, so the commands cannot be added or removed later.
        this.commands = Arrays.asList(commands);
    }

    public abstract Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments);

    static Object value(ConfigSource scope, Expression expression) {
        return scope.dispatcher.dispatch(scope, expression).value;
    }

    static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        // Examples: 3 gives 3.0, true gives 1.0, null gives 0.0, and "5" gives NaN, since strings
        // are not parsed.
        return value == null ? 0 : Double.NaN;
    }

    static boolean truthy(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            // NaN counts as false along with zero; every other number is true.
            return number != 0 && !Double.isNaN(number);
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        // Lists, maps and functions count as true even when empty.
        return value != null;
    }
}
