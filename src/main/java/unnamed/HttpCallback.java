package unnamed;

import retrofit2.Response;

/**
 * Receives the outcome of an HttpCall: either a parsed Response or the Throwable that ended it.
 */
public interface HttpCallback<T> {
    void onResponse(HttpCall<T> call, Response<T> response);
    void onFailure(HttpCall<T> call, Throwable t);
}
