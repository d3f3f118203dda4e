/*
 * Wraps a Retrofit Call so callers get results or ApiError failures instead of raw Responses,
 * while the plain Call methods forward to the wrapped call. enqueueWrapped turns each outcome into
 * an ApiCallback event delivered on callbackExecutor, and enqueueWithError builds on it by
 * converting failures with ApiError.from. executeOrThrow and executeWithError give the same split
 * synchronously. Non-2xx responses have their error body parsed through Utils.parseErrorBody using
 * the stored retrofit, responseType and annotations, so these fields must match the wrapped call.
 */
package com.beltezo.http.retrofit.adapter;

import com.beltezo.http.ApiCallback;
import com.beltezo.http.ApiError;
import com.beltezo.http.ApiErrorCall;
import com.beltezo.http.ApiErrorCallback;
import com.beltezo.http.util.Utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiErrorCallImpl<T> implements ApiErrorCall<T> {
    @Nonnull
    public Retrofit retrofit;
    @Nonnull
    public Call<T> call;
    @Nonnull
    public Type responseType;
    @Nonnull
    public Annotation[] annotations;
    @Nonnull
    public Executor callbackExecutor;

    public ApiErrorCallImpl(@Nonnull Call<T> call, @Nonnull Type responseType, @Nonnull Annotation[]
            annotations,
                     @Nonnull Retrofit retrofit,
                     @Nonnull Executor
            callbackExecutor) {
        this.call = call;
        this.responseType = responseType;
        this.annotations = annotations;
        this.retrofit = retrofit;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        call.enqueue(callback);
    }

    @Override
    public void enqueueWithError(final ApiErrorCallback<T> errorCallback) {
        // A null errorCallback is allowed: the request still runs and both outcomes are dropped.
        enqueueWrapped(new ApiCallback<T>() {
            @Override
            public void onSuccess(@Nonnull Call<T> call, T result) {
                if (errorCallback != null) {
                    errorCallback.onSuccess(call, result);
                }
            }

            @Override
            public void onFailure(@Nonnull Call<T> call, @Nonnull Exception exception) {
                if (errorCallback != null) {
                    errorCallback.onFailure(call, ApiError.from(exception));
                }
            }
        });
    }

    public void enqueueWrapped(final ApiCallback<T> callback) {
        // This raw Callback runs on whatever thread the wrapped call uses; every result is handed
        // to callbackExecutor before it reaches the ApiCallback.
        enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                dispatchError(call, null, t);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (response.isSuccessful()) {
                        dispatchSuccess(call, response);
                    } else {
                        Object error = Utils.parseErrorBody(response, retrofit, responseType,
                                annotations);
                        // Thrown rather than dispatched directly, so the catch below sends it,
                        // like any parse failure, through the same dispatchError path.
                        throw new ApiError(response.code(),
                                response.message(), -1, null,
                                null, error);
                    }
                } catch (Exception e) {
                    dispatchError(call, response, e);
                }
            }

            private void dispatchError(final Call call, final Response response, final Throwable
                    exception) {
                // The conversion happens on the calling thread; only the callback invocation is
                // moved onto the executor.
                final ApiError error = Utils.toApiError(exception, response);
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, error);
                    }
                });
            }

            private void dispatchSuccess(final Call call, final Response response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the executor thread, so a cancel issued after the response
                        // arrived but before delivery still reports a failure carrying an
                        // IOException instead of success.
                        if (ApiErrorCallImpl.this.call.isCanceled()) {
                            dispatchError(call, response, new IOException("Canceled"));
                        } else {
                            callback.onSuccess(call, (T) response.body());
                        }
                    }
                });
            }
        });
    }

    @Override
    public T executeWithError() throws ApiError {
        try {
            return executeOrThrow();
        } catch (Exception e) {
            // Whatever executeOrThrow throws is rethrown as the result of ApiError.from, so
            // callers only have to handle ApiError.
            throw ApiError.from(e);
        }
    }

    @Override
    public T executeOrThrow() throws Exception {
        // Declared outside the try so the catch can pass the response, or null when execute itself
        // threw, to Utils.toApiError.
        Response<T> response = null;
        try {
            response = execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                Object error = Utils.parseErrorBody(response, retrofit, responseType,
                        annotations);
                throw new ApiError(response.code(),
                        response.message(), -1, null,
                        null, error);
            }
        } catch (Exception e) {
            // This also catches the ApiError thrown just above, so every failure, non-2xx replies
            // included, leaves through Utils.toApiError.
            throw Utils.toApiError(e, response);
        }
    }

    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public okio.Timeout timeout() {
        return call.timeout();
    }

    @Override
    public Call<T> clone() {
        // A Retrofit Call runs only once, so the clone wraps a fresh copy of the underlying call
        // while sharing the parsing settings and executor.
        return new ApiErrorCallImpl<>(call.clone(), responseType, annotations,
                retrofit, callbackExecutor);
    }
}
