/*
 * Builds and reads lists and maps. Creation commands evaluate their arguments in order, while
 * property commands evaluate the target and then the key first. A List target is indexed by the
 * key's number, and a Map target is keyed by the key's string form.
 */
package expr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import runtime.ConfigSource;

/**
 * Arrays (List) and objects (Map): CREATE_ARRAY (items...), CREATE_OBJECT (key, value, ...),
 * GET_PROPERTY (target, key) and SET_PROPERTY (target, key, value). An array's keys are indexes
 * and "length"; a missing property is undefined.
 */
public class ObjectEvaluator extends Evaluator {
    public ObjectEvaluator() {
        super(Command.CREATE_ARRAY, Command.CREATE_OBJECT, Command.GET_PROPERTY, Command.SET_PROPERTY);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Expression evaluate(String name, ConfigSource scope, ArrayList<Expression> arguments) {
        Command command = Command.of(name);
        if (command == Command.CREATE_ARRAY) {
            List<Object> items = new ArrayList<>();
            for (Expression argument : arguments) {
                items.add(value(scope, argument));
            }
            return new Expression(items);
        }
        if (command == Command.CREATE_OBJECT) {
            Map<String, Object> object = new LinkedHashMap<>();
            // Pairs are read two at a time; an odd last argument is never evaluated, and a
            // repeated key keeps its first position but takes the later value.
            for (int index = 0; index + 1 < arguments.size(); index += 2) {
                // Keys become strings, so the number 1.0 becomes the key "1.0".
                object.put(String.valueOf(value(scope, arguments.get(index))), value(scope, arguments.get(index + 1)));
            }
            return new Expression(object);
        }
        Object target = value(scope, arguments.get(0));
        Object key = value(scope, arguments.get(1));
        if (command == Command.SET_PROPERTY) {
            // The value is evaluated before the target changes, and it is also the command's
            // result.
            Object item = value(scope, arguments.get(2));
            if (target instanceof List) {
                List<Object> list = (List<Object>) target;
                // The key is cut down to an int: 2.7 gives 2 and NaN gives 0. Setting index 3 on a
                // two-item list first pads index 2 with null; a negative index throws
                // IndexOutOfBoundsException.
                int index = (int) number(key);
                while (list.size() <= index) {
                    list.add(null);
                }
                list.set(index, item);
            } else {
                ((Map<String, Object>) target).put(String.valueOf(key), item);
            }
            return new Expression(item);
        }
        if (target instanceof List) {
            List<Object> list = (List<Object>) target;
            // Only the string "length" is special; the size comes back as a Double, like other
            // numbers.
            if ("length".equals(key)) {
                return new Expression((double) list.size());
            }
            int index = (int) number(key);
            // Indexes out of range give UNDEFINED instead of throwing.
            return index >= 0 && index < list.size() ? new Expression(list.get(index)) : Expression.UNDEFINED;
        }
        // A missing Map key gives a new Expression holding null rather than the UNDEFINED
        // instance; any other target gives UNDEFINED.
        return target instanceof Map ? new Expression(((Map<?, ?>) target).get(String.valueOf(key))) : Expression.UNDEFINED;
    }
}
