/*
 * Holds a single millisecond value, taken from the constructor's timeout argument.
 */
package app.tasks;

public class DelayConfig {

    public final long millis;

    public DelayConfig(long timeLeft, long timeout) {
        this.millis = timeout;
    }


}
