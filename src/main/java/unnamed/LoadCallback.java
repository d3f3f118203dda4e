package unnamed;

/**
 * Receives a location load's result: the LocationInfo, or an error code and reason.
 */
public interface LoadCallback {
    void onSuccess(LocationInfo info);
    void onError(int code, String reason);
}
