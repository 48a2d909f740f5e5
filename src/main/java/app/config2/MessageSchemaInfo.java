/*
 * Describes one message type's fields, built from a flat list of field number and class pairs.
 */
package app.config2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The fields of one message: for each field number, the class of its values (String, Long, Integer,
 * Boolean, Double or a message class), and whether it repeats.
 */
public final class MessageSchemaInfo {
    final Map<Integer, Class<?>> kinds = new HashMap<>();
    final Set<Integer> repeated = new HashSet<>();

    /** Pairs of field number and value class; a negative number marks a repeated field. */
    public MessageSchemaInfo(Object... pairs) {
        // Reads the pairs two at a time; for example (1, String.class, -3, Long.class) gives kinds
        // {1: String, 3: Long} and repeated {3}. An odd count of arguments fails on the missing
        // class, and a number given twice keeps the last class.
        for (int i = 0; i < pairs.length; i += 2) {
            int number = (Integer) pairs[i];
            kinds.put(Math.abs(number), (Class<?>) pairs[i + 1]);
            if (number < 0) {
                repeated.add(-number);
            }
        }
    }
}
