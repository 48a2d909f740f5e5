package logging;

import android.util.Log;

/**
 * Replaces the VPN SDK's logger (also named app.logging.EventLogger, log.EventLogger in the
 * sources): one tag, messages formatted with String.format, written to android.util.Log. It implements
 * logging.FormatLogger, the type app.vpn.async.SuspendTask declares its loggers with, and logging.Logger, the type
 * app.tasks.ContinuationTask declares them with.
 */
public class EventLogger implements logging.FormatLogger, Logger {

    private final String tag;

    public EventLogger(String tag) {
        this.tag = tag;
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public void debug(Throwable error, String format, Object... args) {
        Log.d(tag, format(format, args), error);
    }

    public void info(Throwable error, String format, Object... args) {
        Log.i(tag, format(format, args), error);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void log(Throwable error, String format, Object... args) {
        Log.v(tag, format(format, args), error);
    }

    @Override
    public void aux(Throwable error, String format, Object... args) {
        debug(error, format, args);
    }

    public void Aux(Throwable error) {
        error(error);
    }

    public void error(Throwable error) {
        Log.e(tag, "", error);
    }

    public void error(Throwable error, String message) {
        Log.e(tag, message, error);
    }

    /** A formatted message; with no error given, a Throwable passed as the last argument is logged as the error. */
    public void error(Throwable error, String format, Object... args) {
        if (error == null && args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            error = (Throwable) args[args.length - 1];
        }
        Log.e(tag, format(format, args), error);
    }

    /** An error with a message (the SDK's aUx). */
    public void aUx(Throwable error, String message) {
        error(error, message);
    }

    public void warn(String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
