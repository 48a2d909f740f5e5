package logging;

/**
 * Replaces the VPN SDK's logger type (app.vpn.async.SuspendTask declares its
 * loggers so); logging.EventLogger is the one logger and implements it.
 */
public interface FormatLogger {

    /** Logs a debug message, formatted with String.format, with an optional error. */
    void aux(Throwable error, String format, Object... args);
}
