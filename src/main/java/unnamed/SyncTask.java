package unnamed;

/**
 * One sync run's logging: debug lines and caught errors, each under a tag.
 */
public interface SyncTask {
    void logDebug(String tag, String message);

    void logError(String tag, Throwable t);
}
