package unnamed;

import com.beltezo.http.ApiError;

/**
 * A service call whose failures, non-2xx responses included, arrive as ApiError. Made by
 * ApiErrorCallAdapterFactory for service methods that return it.
 */
public interface NetworkCall<T> {

    /** Runs the call on this thread and returns the body. */
    T execute() throws ApiError;

    /** Runs the call in the background; the callback runs on the networker's callback executor. */
    void enqueue(ResponseCallback<T> callback);

    void cancel();
}
