package unnamed;

/**
 * Receives the outcome of an HttpCall: either a parsed ApiResponse or the Throwable that ended it.
 */
public interface Callback4<T> {
    void onResponse(HttpCall<T> call, ApiResponse<T> response);
    void onFailure(HttpCall<T> call, Throwable t);
}
