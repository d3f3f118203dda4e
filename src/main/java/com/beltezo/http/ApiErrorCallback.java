package com.beltezo.http;

import retrofit2.Call;

/**
 * A {@link ApiCallback} with {@link ApiError}
 */
@SuppressWarnings("WeakerAccess")
@Deprecated
public interface ApiErrorCallback<T> {

    /**
     * Older form of ApiCallback whose failures are already typed as ApiError.
     */
    @Deprecated
    void onSuccess(Call<T> call, T response);

    @Deprecated
    void onFailure(Call<T> call, ApiError error);

}
