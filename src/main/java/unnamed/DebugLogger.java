/*
 * Logging contract that reports a tagged error and tells whether debug mode is on.
 */
package unnamed;

public interface DebugLogger {
    void logError(String tag, Throwable e);

    boolean isDebug();
}
