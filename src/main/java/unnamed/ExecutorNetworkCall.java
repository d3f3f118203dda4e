package unnamed;

import com.beltezo.http.ApiError;
import com.beltezo.http.ApiErrorCallback;
import com.beltezo.http.retrofit.adapter.ApiErrorCallImpl;

import retrofit2.Call;

/**
 * NetworkCall over ApiErrorCallImpl. The callbacks get no HttpCall: the call under it is
 * Retrofit's own.
 */
public class ExecutorNetworkCall<T> implements NetworkCall<T> {

    public final ApiErrorCallImpl<T> delegate;

    public ExecutorNetworkCall(ApiErrorCallImpl<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T execute() throws ApiError {
        return delegate.executeWithError();
    }

    @Override
    public void enqueue(final ResponseCallback<T> callback) {
        delegate.enqueueWithError(new ApiErrorCallback<T>() {
            @Override
            public void onSuccess(Call<T> call, T response) {
                callback.onSuccess(null, response);
            }

            @Override
            public void onFailure(Call<T> call, ApiError error) {
                callback.onFailure(null, error);
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }
}
