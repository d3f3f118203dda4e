/*
 * Deprecated variant of ApiCall that adds an enqueue taking an ApiErrorCallback and a synchronous
 * execute that throws ApiError.
 */
package com.beltezo.http;

/**
 * A {@link ApiCall} with {@link ApiError}
 */
@SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
@Deprecated
public interface ApiErrorCall<T> extends ApiCall<T> {

    @Deprecated
    void enqueueWithError(ApiErrorCallback<T> callback);

    @Deprecated
    T executeWithError() throws ApiError;

}
