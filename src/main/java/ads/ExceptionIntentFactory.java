/*
 * Prints the exception's stack trace and returns a bare Intent for the given action.
 */
package ads;

import android.content.Intent;

public final class ExceptionIntentFactory {
    public static Intent buildErrorIntent(Exception ex, String intentAction) {
        ex.printStackTrace();
        return new Intent(intentAction);
    }
}
