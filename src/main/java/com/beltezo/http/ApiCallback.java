package com.beltezo.http;

import retrofit2.Call;

/**
 * A callback that reports failures as {@link Exception}.
 */
@SuppressWarnings("WeakerAccess")
public interface ApiCallback<T> {

    void onSuccess(Call<T> call, T response);

    /**
     * Failures arrive as Exception, not Throwable, so they can be passed straight to
     * ApiError.from.
     */
    void onFailure(Call<T> call, Exception e);

}
