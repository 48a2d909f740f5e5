package b1;

/**
 * Replaces the VPN SDK's logger type under its obfuscated name (app.vpn.async.SuspendTask declares its
 * loggers so); logging.EventLogger is the one logger and implements it.
 */
public interface cOP_2 {

    /** Logs a debug message, formatted with String.format, with an optional error. */
    void aux(Throwable error, String format, Object... args);
}
