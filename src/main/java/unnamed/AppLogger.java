/*
 * Static logging facade that forwards every call to one replaceable Logger4 instance, a
 * DedupLogger by default. The tagged and module forms only build a prefixed message and fall
 * through to the four base methods debug, info, warn and error. Forms without a Throwable pass
 * null. For example, info("m", "t", "x") logs "m/t: x" at info level.
 */
package unnamed;

public class AppLogger {
    /**
     * Public and non-final, so assigning another Logger4 here redirects every method of this class
     * at once.
     */
    public static Logger4 logger = new DedupLogger();

    public static void debug(String msg) {
        logger.logVerbose(msg);
    }

    public static void error(String msg, Throwable e) {
        logger.logError(msg, e);
    }

    public static void info(String msg) {
        logger.logInfo(msg);
    }

    public static void warn(String msg, Throwable e) {
        logger.logWarning(msg, e);
    }

    // The tagged forms the callers use; the tag (and the module/class names) lead the message.

    public static void debug(String tag, String msg) {
        debug(tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, Throwable e) {
        // Unlike the other d form, this logs at error level, and the tag alone becomes the whole
        // message.
        error(tag, e);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String module, String tag, String msg) {
        info(module + "/" + tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        warn(tag + ": " + msg, null);
    }

    public static void warn(String extra, String module, String tag, String msg) {
        // extra goes after the message, so warn("!", "m", "t", "x") logs "m/t: x!".
        warn(module + "/" + tag + ": " + msg + extra, null);
    }

    public static void error(String tag, String msg) {
        // The cast selects the (String, Throwable) overload; without it, this call would match
        // error(String, String) and call itself.
        error(tag + ": " + msg, (Throwable) null);
    }

    public static void error(String extra, String module, String tag, Throwable e) {
        // extra is appended straight after the tag with no ": " separator, and the Throwable
        // carries the detail.
        error(module + "/" + tag + extra, e);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }
}
