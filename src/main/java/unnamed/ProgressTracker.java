package unnamed;

/**
 * Holder of the error-reporter interface that the key-value migration's file reader reports to.
 */
public final class ProgressTracker {

    private ProgressTracker() {
    }

    /**
     * Receives the reader's errors; isDebug tells whether details are wanted.
     */
    public interface ProgressListener {
        void logError(String message, Throwable e);

        boolean isDebug();
    }
}
