/*
 * Evaluates the six arithmetic commands in double precision through Evaluator.number, so true
 * counts as 1, false and null as 0, and any other value as NaN.
 */
package expr;

import java.util.ArrayList;

import runtime.ConfigSource;

/**
 * Number arithmetic; ADD joins as text when either side is a String.
 */
public class ArithmeticEvaluator extends Evaluator {
    public ArithmeticEvaluator() {
        super(Command.ADD, Command.SUBTRACT, Command.MULTIPLY, Command.DIVIDE, Command.MODULUS, Command.NEGATE);
    }

    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        // Any command other than those checked below falls through to the modulus branch.
        Command command = Command.of(name);
        Object left = value(scope, arguments.get(0));
        // NEGATE uses only the first argument, so it returns before a second argument is read.
        if (command == Command.NEGATE) {
            return new Expression(-number(left));
        }
        Object right = value(scope, arguments.get(1));
        switch (command) {
            case ADD:
                // Example: "a" plus 1.0 gives "a1.0", since a Double prints with its decimal part,
                // while 2.0 plus 3.0 gives 5.0; a null side prints as "null".
                if (left instanceof String || right instanceof String) {
                    return new Expression(String.valueOf(left) + right);
                }
                return new Expression(number(left) + number(right));
            case SUBTRACT:
                return new Expression(number(left) - number(right));
            case MULTIPLY:
                return new Expression(number(left) * number(right));
            case DIVIDE:
                // Double division, so dividing by zero gives Infinity or NaN instead of throwing.
                return new Expression(number(left) / number(right));
            default:
                return new Expression(number(left) % number(right));
        }
    }
}
