package unnamed;

/**
 * Receives the error a task reports.
 */
public interface ErrorCallback {
    void onError(Throwable e);
}
