/*
 * Static facade over one shared Logger instance tagged "MraidLog". Each static method forwards its
 * arguments to a single method of that instance, so the log level set or read here is the same for
 * all callers.
 */
package ads.mraid;

import com.explorestack.iab.utils.Logger;

public class MraidLogger {
    public static final Logger LOGGER = new Logger("MraidLog");

    public static Logger.LogLevel getLogLevel() {
        return LOGGER.a();
    }

    public static void logDebug(String message) {
        LOGGER.c(message);
    }

    public static void logInfo(String tag, String text) {
        LOGGER.j(tag, text);
    }

    public static void logError(String tag, Throwable t) {
        LOGGER.f(tag, t);
    }

    public static void logWarning(String tag, String text) {
        LOGGER.k(tag, text);
    }

    public static void logTrace(String tag, String text) {
        LOGGER.d(tag, text);
    }

    public static void setLogLevel(Logger.LogLevel level) {
        LOGGER.i(level);
    }
}
