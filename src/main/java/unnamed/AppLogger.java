package unnamed;

public class AppLogger {
    /**
     * Every static helper forwards to this shared logger, so replacing it redirects all calls.
     */
    public static Logger4 logger = new DedupLogger();

    public static void debug(String msg) {
        logger.debug(msg);
    }

    public static void error(String msg, Throwable e) {
        logger.error(msg, e);
    }

    public static void info(String msg) {
        logger.info(msg);
    }

    public static void warn(String msg, Throwable e) {
        logger.warn(msg, e);
    }
}
