/*
 * Evaluates both operands before comparing them. EQUALS and NOT_EQUALS use Objects.equals, and the
 * two order tests compare the values from Evaluator.number.
 */
package expr;

import java.util.ArrayList;
import java.util.Objects;

import runtime.ConfigSource;

/**
 * Equality of values; order of numbers.
 */
public class ComparisonEvaluator extends Evaluator {
    public ComparisonEvaluator() {
        super(Command.EQUALS, Command.NOT_EQUALS, Command.LESS_THAN, Command.GREATER_THAN);
    }

    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        Object left = value(scope, arguments.get(0));
        Object right = value(scope, arguments.get(1));
        switch (Command.of(name)) {
            case EQUALS:
                // Type and value must both match: 1.0 equals 1.0, the string "1" does not equal
                // 1.0, and null equals only null.
                return new Expression(Objects.equals(left, right));
            case NOT_EQUALS:
                return new Expression(!Objects.equals(left, right));
            case LESS_THAN:
                // A NaN operand, such as a string, makes both order tests false.
                return new Expression(number(left) < number(right));
            default:
                return new Expression(number(left) > number(right));
        }
    }
}
