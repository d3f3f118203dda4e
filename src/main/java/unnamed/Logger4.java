/*
 * Logging callback with four levels; warning and error also take a Throwable.
 */
package unnamed;

public interface Logger4 {
    void logVerbose(String msg);

    void logError(String msg, Throwable e);

    void logWarning(String msg, Throwable e);

    void logInfo(String msg);
}
