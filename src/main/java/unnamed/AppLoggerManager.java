package unnamed;

/**
 * Holds the process's AppLogger2 (context, debug flag and error sink) that the application sets at
 * start-up; getLogger is null until then.
 */
public class AppLoggerManager {
    public static final AppLoggerManager INSTANCE = new AppLoggerManager();
    public volatile AppLogger2 logger;

    public static AppLoggerManager getInstance() {
        return INSTANCE;
    }

    public void setLogger(AppLogger2 logger) {
        this.logger = logger;
    }

    public AppLogger2 getLogger() {
        return logger;
    }
}
