package unnamed;

import com.beltezo.http.ApiError;

/**
 * Result of NetworkCall.enqueue.
 */
public interface ResponseCallback<T> {

    void onSuccess(HttpCall<T> httpCall, T result);

    void onFailure(HttpCall<T> httpCall, ApiError error);
}
