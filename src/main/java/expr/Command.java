/*
 * Lists the commands with explicit ids. of parses the name and indexes values(), so each id must
 * equal its position in the declaration.
 */
package expr;

/**
 * The built-in commands; a call names one by the decimal string of its id (ids follow the order
 * of declaration).
 */
public enum Command {
    ADD(0), SUBTRACT(1), MULTIPLY(2), DIVIDE(3), MODULUS(4), NEGATE(5),
    AND(6), OR(7), NOT(8),
    IF(9), BLOCK(10),
    EQUALS(11), NOT_EQUALS(12), LESS_THAN(13), GREATER_THAN(14),
    DEFINE_FUNCTION(15), APPLY(16),
    CREATE_ARRAY(17), CREATE_OBJECT(18), GET_PROPERTY(19), SET_PROPERTY(20),
    VAR(21), ASSIGN(22), GET(23);

    public final int id;

    Command(int id) {
        this.id = id;
    }

    /** The command a call name stands for. */
    public static Command of(String name) {
        // Example: "9" gives IF. A non-numeric name throws NumberFormatException and a number
        // beyond 23 throws ArrayIndexOutOfBoundsException.
        return values()[Integer.parseInt(name)];
    }
}
