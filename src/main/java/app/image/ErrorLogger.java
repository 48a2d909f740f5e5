/*
 * Prints the builder's existing text followed by the exception message, leaving that message
 * appended to the builder.
 */
package app.image;

import java.io.PrintStream;

public final class ErrorLogger {

    public static void logException(Exception e, StringBuilder builder, PrintStream printStream) {
        builder.append(e.getMessage());
        printStream.println(builder.toString());
    }
}
