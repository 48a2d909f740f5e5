/*
 * Boolean operators over the truthiness rules of Evaluator.truthy.
 */
package expr;

import java.util.ArrayList;

import runtime.ConfigSource;

/**
 * AND and OR give the deciding operand and leave the right one unevaluated when the left decides.
 */
public class LogicEvaluator extends Evaluator {
    public LogicEvaluator() {
        super(Command.AND, Command.OR, Command.NOT);
    }

    @Override
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        Command command = Command.of(name);
        Object left = value(scope, arguments.get(0));
        if (command == Command.NOT) {
            // NOT always gives a Boolean, while AND and OR give an operand.
            return new Expression(!truthy(left));
        }
        // OR stops on a truthy left and AND on a falsy one: 0 AND x gives 0 without evaluating x,
        // and 0 OR "y" gives "y".
        if (truthy(left) == (command == Command.OR)) {
            return new Expression(left);
        }
        return new Expression(value(scope, arguments.get(1)));
    }
}
