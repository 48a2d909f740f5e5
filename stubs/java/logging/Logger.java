package logging;

/**
 * Replaces the VPN SDK's logger type under the name app.tasks.ContinuationTask declares its loggers with;
 * logging.EventLogger is the one logger and implements it.
 */
public interface Logger {

    /** Logs an info message, formatted with String.format, with an optional error. */
    void info(Throwable error, String format, Object... args);
}
