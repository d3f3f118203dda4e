package unnamed;

/**
 * Singleton that reports worker errors to the log.
 */
public class WorkerErrorReporter implements DebugLogger, ProgressTracker.ProgressListener {

    public static final WorkerErrorReporter INSTANCE = new WorkerErrorReporter();

    /**
     * @return the singleton instance
     */
    public static WorkerErrorReporter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isDebug() {
        return DebugConfig.isDebug();
    }

    @Override
    public void logError(String message, Throwable e) {
        // Only the exception's message is logged, not its stack. A null e throws
        // NullPointerException here.
        LogHelper.logTag("worker", message, e.getMessage());
    }
}
